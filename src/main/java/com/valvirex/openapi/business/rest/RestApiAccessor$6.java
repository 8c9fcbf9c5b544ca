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
 * 同步昵米信息
 */
class RestApiAccessor$6 implements DownloadCallback {
    /**
     * This callback delivers the nemo list through the Bundle list key.
     */
    final RestApiAccessor this$0;
    final Message val$message;

    RestApiAccessor$6(RestApiAccessor this$0, Message message) {
        this.this$0 = this$0;
        this.val$message = message;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        // The response is logged in full for sync tracing.
        AppLog.info("syncNemosRequested onDone:" + resp);
        ByteBuffer rspData = resp.getData();
        if (resp.isSuccess()) {
            this.val$message.arg1 = 200;
            // The element type of the list comes from TYPE_NEMO_LIST.
            ArrayList nemos = (ArrayList) ConfigEncoder.fromBufferType(rspData, TypeDefine.TYPE_NEMO_LIST.getType());
            // If decoding returns null the list is simply left out of the Bundle, even though arg1
            // is 200.
            if (nemos != null) {
                this.val$message.getData().putParcelableArrayList("business.response.list.data", nemos);
            }
        } else {
            this.val$message.arg1 = resp.getCode();
            // The error path puts the RestMessage in obj and leaves the Bundle untouched.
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
