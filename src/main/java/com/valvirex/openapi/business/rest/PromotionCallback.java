/*
 * Turns the finished promotion-package request into the caller's Android Message and hands it to
 * the accessor's listener. onDone sets arg1 to 200 or the server status, and sets obj to the first
 * decoded package or a decoded RestMessage. onException sets 500 and the exception. Every path
 * ends in exactly one onRestApiResult call on accessor.mListener, with the caller's Message
 * changed in place.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import rest.data.RestMessage;

/**
 * 查询昵米促销套餐
 */
class PromotionCallback implements DownloadCallback {
    /**
     * This callback delivers a single promotion package rather than the whole decoded list.
     */
    final RestApiAccessor accessor;
    /**
     * Supplied by the caller and written into rather than created here, so any what or arg2 the
     * caller set reaches the listener unchanged.
     */
    final Message message;

    PromotionCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        ByteBuffer rspData = resp.getData();
        if (resp.isSuccess()) {
            this.message.arg1 = 200;
            // The body is decoded as the promotion list type from TypeDefine.
            ArrayList discountPolicies = (ArrayList) ConfigEncoder.fromBufferType(rspData, TypeDefine.TYPE_PROMOTION_LIST.getType());
            // Only the first entry is handed on. With a list of three policies, obj receives the
            // one at index 0; with none, obj stays null.
            this.message.obj = discountPolicies == null || discountPolicies.isEmpty() ? null : discountPolicies.get(0);
        } else {
            // Failure carries the server code in arg1 and the decoded RestMessage in obj.
            this.message.arg1 = resp.getCode();
            this.message.obj = ConfigEncoder.fromBuffer(rspData, RestMessage.class);
        }
        // The listener is called directly on whatever thread runs onDone; nothing here posts the
        // Message through a Handler.
        this.accessor.mListener.onRestApiResult(this.message);
    }

    @Override
    public void onException(Exception e) {
        AppLog.error("http error", e);
        // A thrown exception is reported as 500 with the exception object attached.
        this.message.arg1 = 500;
        this.message.obj = e;
        this.accessor.mListener.onRestApiResult(this.message);
    }
}
