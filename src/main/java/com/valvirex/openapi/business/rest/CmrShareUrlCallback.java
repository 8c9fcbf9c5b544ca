/*
 * Fetches a conference room's share address and hands it to the listener together with the room id
 * it was requested for. On success the address and cmrId go into the message Bundle. On failure
 * obj is a RestMessage, and on an exception arg1 is 500 with the exception in obj.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import java.nio.ByteBuffer;

import rest.data.RestMessage;

/**
 * 接口获取会议室地址
 */
class CmrShareUrlCallback implements DownloadCallback {
    /**
     * This callback returns a conference room's share address together with the cmrId it was
     * requested for.
     */
    final RestApiAccessor accessor;
    final String cmrId;
    final Message message;

    CmrShareUrlCallback(RestApiAccessor accessor, Message message, String cmrId) {
        this.accessor = accessor;
        this.message = message;
        this.cmrId = cmrId;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        ByteBuffer rspData = resp.getData();
        if (resp.isSuccess()) {
            this.message.arg1 = 200;
            // The raw body bytes are used directly as the address string, without going through
            // ConfigEncoder.
            String shareUrl = new String(rspData.array());
            this.message.getData().putString("shareUrl", shareUrl);
            // cmrId is echoed back so the listener can match the address to its room when several
            // requests are in flight.
            this.message.getData().putString("cmrId", this.cmrId);
        } else {
            this.message.arg1 = resp.getCode();
            // On failure no Bundle values are set. obj carries the RestMessage instead.
            this.message.obj = ConfigEncoder.fromBuffer(rspData, RestMessage.class);
        }
        this.accessor.mListener.onRestApiResult(this.message);
    }

    @Override
    public void onException(Exception e) {
        AppLog.error("http error", e);
        this.message.arg1 = 500;
        this.message.obj = e;
        this.accessor.mListener.onRestApiResult(this.message);
    }
}
