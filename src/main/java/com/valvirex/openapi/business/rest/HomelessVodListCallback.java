/*
 * Decodes a VOD file list reply and gives it to the accessor's listener through the Message passed
 * in. arg1 tells the outcome: 200 with the list in the Bundle, the HTTP code with a RestMessage in
 * obj, or 500 with the exception in obj. Nothing is logged on the normal path; only onException
 * writes to the log.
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
 * This callback delivers a VOD file list through the Message's Bundle rather than through obj.
 */
class HomelessVodListCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    /**
     * Filled in place and delivered once; on success obj stays as the caller left it, since only
     * the Bundle is written.
     */
    final Message message;

    HomelessVodListCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        ByteBuffer rspData = resp.getData();
        if (resp.isSuccess()) {
            this.message.arg1 = 200;
            // The body is decoded with the list type from TypeDefine, and the result is cast to a
            // raw ArrayList for the Bundle.
            ArrayList vodList = (ArrayList) ConfigEncoder.fromBufferType(rspData, TypeDefine.TYPE_VOD_FILE_LIST.getType());
            // If decoding yields null, nothing is put in the Bundle, so listeners must allow the
            // key to be missing even when arg1 is 200.
            if (vodList != null) {
                // The key "business.response.list.data" is the one every list callback here uses,
                // so listeners read all lists the same way.
                this.message.getData().putParcelableArrayList("business.response.list.data", vodList);
            }
        } else {
            this.message.arg1 = resp.getCode();
            this.message.obj = ConfigEncoder.fromBuffer(rspData, RestMessage.class);
        }
        this.accessor.mListener.onRestApiResult(this.message);
    }

    @Override
    public void onException(Exception e) {
        // Logging comes before delivery, so the trace is written even if the listener throws.
        AppLog.error("http error", e);
        this.message.arg1 = 500;
        this.message.obj = e;
        this.accessor.mListener.onRestApiResult(this.message);
    }
}
