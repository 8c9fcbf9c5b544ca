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
class RestApiAccessor$47 implements DownloadCallback {
    /**
     * This callback returns a conference room's share address together with the cmrId it was
     * requested for.
     */
    final RestApiAccessor this$0;
    final String val$cmrId;
    final Message val$message;

    RestApiAccessor$47(RestApiAccessor this$0, Message message, String cmrId) {
        this.this$0 = this$0;
        this.val$message = message;
        this.val$cmrId = cmrId;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        ByteBuffer rspData = resp.getData();
        if (resp.isSuccess()) {
            this.val$message.arg1 = 200;
            // The raw body bytes are used directly as the address string, without going through
            // ConfigEncoder.
            String shareUrl = new String(rspData.array());
            this.val$message.getData().putString("shareUrl", shareUrl);
            // cmrId is echoed back so the listener can match the address to its room when several
            // requests are in flight.
            this.val$message.getData().putString("cmrId", this.val$cmrId);
        } else {
            this.val$message.arg1 = resp.getCode();
            // On failure no Bundle values are set. obj carries the RestMessage instead.
            this.val$message.obj = ConfigEncoder.fromBuffer(rspData, RestMessage.class);
        }
        this.this$0.mListener.onRestApiResult(this.val$message);
    }

    @Override
    public void onException(Exception e) {
        AppLog.error("http error", e);
        this.val$message.arg1 = 500;
        this.val$message.obj = e;
        this.this$0.mListener.onRestApiResult(this.val$message);
    }
}
