/*
 * Decodes the nemo list sync reply and delivers it to the accessor's listener through the Message
 * passed in. On success arg1 is 200 and the list, when decoded, goes into the Bundle under the
 * shared list key. A failure puts the HTTP code in arg1 and a RestMessage in obj, and an exception
 * puts 500 and the exception there. The full response is logged before any of this.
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
 * 同步昵米信息
 */
class NemoRequestListCallback implements DownloadCallback {
    /**
     * This callback delivers the nemo list through the Bundle list key.
     */
    final RestApiAccessor accessor;
    /**
     * Filled in place and handed over once per callback; obj is written only on failure or
     * exception.
     */
    final Message message;

    NemoRequestListCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        // The response is logged in full for sync tracing.
        AppLog.info("syncNemosRequested onDone:" + resp);
        ByteBuffer rspData = resp.getData();
        if (resp.isSuccess()) {
            this.message.arg1 = 200;
            // The element type of the list comes from TYPE_NEMO_LIST.
            ArrayList nemos = (ArrayList) ConfigEncoder.fromBufferType(rspData, TypeDefine.TYPE_NEMO_LIST.getType());
            // If decoding returns null the list is simply left out of the Bundle, even though arg1
            // is 200.
            if (nemos != null) {
                this.message.getData().putParcelableArrayList("business.response.list.data", nemos);
            }
        } else {
            this.message.arg1 = resp.getCode();
            // The error path puts the RestMessage in obj and leaves the Bundle untouched.
            this.message.obj = ConfigEncoder.fromBuffer(rspData, RestMessage.class);
        }
        this.accessor.mListener.onRestApiResult(this.message);
    }

    @Override
    public void onException(Exception e) {
        // Logged at error level, unlike the info line onDone writes on entry.
        AppLog.error("http error", e);
        this.message.arg1 = 500;
        this.message.obj = e;
        this.accessor.mListener.onRestApiResult(this.message);
    }
}
