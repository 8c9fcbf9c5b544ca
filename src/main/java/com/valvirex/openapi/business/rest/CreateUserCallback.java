/*
 * Turns the reply to a user request into an Android Message for the listener held by the accessor.
 * onDone sets arg1 to a status and obj to a decoded body, and onException sets them to 500 and the
 * exception. The Message given to the constructor is filled in place and delivered once per
 * callback.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import com.valvirex.open.api.model.OpenApiUser;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import java.nio.ByteBuffer;

import rest.data.RestMessage;

/**
 * This callback delivers open API user data decoded into OpenApiUser.
 */
class CreateUserCallback implements DownloadCallback {
    /**
     * Owner whose mListener receives every result; the field is read at delivery time, not at
     * construction.
     */
    final RestApiAccessor accessor;
    final Message message;

    CreateUserCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        ByteBuffer rspData = resp.getData();
        // Any code that isSuccess accepts is reported as a fixed 200, not the actual code.
        if (resp.isSuccess()) {
            this.message.arg1 = 200;
            // On success obj is an OpenApiUser. Listeners must check arg1 before casting it.
            this.message.obj = ConfigEncoder.fromBuffer(rspData, OpenApiUser.class);
        } else {
            this.message.arg1 = resp.getCode();
            // The server's error body becomes a RestMessage in obj.
            this.message.obj = ConfigEncoder.fromBuffer(rspData, RestMessage.class);
        }
        this.accessor.mListener.onRestApiResult(this.message);
    }

    @Override
    public void onException(Exception e) {
        AppLog.error("http error", e);
        this.message.arg1 = 500;
        // The exception object replaces any payload, under code 500.
        this.message.obj = e;
        this.accessor.mListener.onRestApiResult(this.message);
    }
}
