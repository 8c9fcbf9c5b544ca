package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import java.nio.ByteBuffer;

import rest.data.RestMessage;

/**
 * This callback reports the outcome of an operation on one file. The file id is captured at
 * request time.
 */
class RestApiAccessor$43 implements DownloadCallback {
    final RestApiAccessor this$0;
    final long val$fileId;
    final Message val$message;

    RestApiAccessor$43(RestApiAccessor this$0, Message message, long fileId) {
        this.this$0 = this$0;
        this.val$message = message;
        this.val$fileId = fileId;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        ByteBuffer rspData = resp.getData();
        // A successful body is ignored. The caller only needs to know which file the call
        // succeeded for.
        if (resp.isSuccess()) {
            this.val$message.arg1 = 200;
            // The id is boxed as Long because Message.obj holds an Object.
            this.val$message.obj = Long.valueOf(this.val$fileId);
        } else {
            this.val$message.arg1 = resp.getCode();
            // On failure, obj is the decoded RestMessage and not the file id.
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
