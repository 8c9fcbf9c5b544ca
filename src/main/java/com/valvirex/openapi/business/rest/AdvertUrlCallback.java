/*
 * Reports the advert URL reply with one of three outcomes: arg1 200, the HTTP code with a
 * RestMessage, or 500 with the exception. The log text names DatabaseAccessor and login, so search
 * the logs by those words when tracing this call.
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
 * This callback fills the shared Message and hands it to the accessor's listener. The success
 * payload is the body decoded as a String.
 */
class AdvertUrlCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    final Message message;

    AdvertUrlCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        // The whole response is logged, not only its code.
        AppLog.info("DatabaseAccessor onDone:", resp.toString());
        // The data is read before the success check, so both branches decode the same buffer.
        ByteBuffer rspData = resp.getData();
        if (resp.isSuccess()) {
            this.message.arg1 = 200;
            // obj holds the decoded String. Listeners read it only when arg1 is 200.
            this.message.obj = ConfigEncoder.fromBuffer(rspData, String.class);
        } else {
            this.message.arg1 = resp.getCode();
            // Error bodies are decoded as RestMessage, as in the other callbacks in this package.
            this.message.obj = ConfigEncoder.fromBuffer(rspData, RestMessage.class);
        }
        this.accessor.mListener.onRestApiResult(this.message);
    }

    @Override
    public void onException(Exception e) {
        // Unlike most callbacks here, the exception is logged at info level.
        AppLog.info("DatabaseAccessor login onException", e);
        // Exceptions map to 500 with the exception in obj, matching the other callbacks.
        this.message.arg1 = 500;
        this.message.obj = e;
        this.accessor.mListener.onRestApiResult(this.message);
    }
}
