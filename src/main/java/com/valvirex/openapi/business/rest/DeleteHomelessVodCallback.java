/*
 * Turns the reply to a single-file request into a Message for the accessor's listener. onDone sets
 * arg1 to 200 or the HTTP code, and obj to the captured file id or the decoded RestMessage.
 * onException logs and sends 500 with the exception. The Message is filled in place and delivered
 * once per callback.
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
 * This callback reports the outcome of an operation on one file. The file id is captured at
 * request time.
 */
class DeleteHomelessVodCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    /**
     * Captured at construction and returned unchanged, whatever the reply body holds.
     */
    final long fileId;
    final Message message;

    DeleteHomelessVodCallback(RestApiAccessor accessor, Message message, long fileId) {
        this.accessor = accessor;
        this.message = message;
        this.fileId = fileId;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        ByteBuffer rspData = resp.getData();
        // A successful body is ignored. The caller only needs to know which file the call
        // succeeded for.
        if (resp.isSuccess()) {
            this.message.arg1 = 200;
            // The id is boxed as Long because Message.obj holds an Object.
            this.message.obj = Long.valueOf(this.fileId);
        } else {
            this.message.arg1 = resp.getCode();
            // On failure, obj is the decoded RestMessage and not the file id.
            this.message.obj = ConfigEncoder.fromBuffer(rspData, RestMessage.class);
        }
        this.accessor.mListener.onRestApiResult(this.message);
    }

    @Override
    public void onException(Exception e) {
        // Logged at error level before delivery, so the failure is traced even if the listener
        // throws.
        AppLog.error("http error", e);
        this.message.arg1 = 500;
        this.message.obj = e;
        this.accessor.mListener.onRestApiResult(this.message);
    }
}
