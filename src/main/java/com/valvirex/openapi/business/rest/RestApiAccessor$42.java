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
 * This callback delivers a VOD file list through the Message's Bundle rather than through obj.
 */
class RestApiAccessor$42 implements DownloadCallback {
    final RestApiAccessor this$0;
    final Message val$message;

    RestApiAccessor$42(RestApiAccessor this$0, Message message) {
        this.this$0 = this$0;
        this.val$message = message;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        ByteBuffer rspData = resp.getData();
        if (resp.isSuccess()) {
            this.val$message.arg1 = 200;
            // The body is decoded with the list type from TypeDefine, and the result is cast to a
            // raw ArrayList for the Bundle.
            ArrayList vodList = (ArrayList) ConfigEncoder.fromBufferType(rspData, TypeDefine.TYPE_VOD_FILE_LIST.getType());
            // If decoding yields null, nothing is put in the Bundle, so listeners must allow the
            // key to be missing even when arg1 is 200.
            if (vodList != null) {
                // The key "business.response.list.data" is the one every list callback here uses,
                // so listeners read all lists the same way.
                this.val$message.getData().putParcelableArrayList("business.response.list.data", vodList);
            }
        } else {
            this.val$message.arg1 = resp.getCode();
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
