/*
 * Decodes the open API configuration reply and passes it to the accessor's listener in the shared
 * Message. Each of the three outcomes sets arg1 and obj together, so the two always describe the
 * same result.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import com.valvirex.open.api.model.OpenApiConf;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import java.nio.ByteBuffer;

import rest.data.RestMessage;

/**
 * 接口获取open api相关信息
 *
 */
class CreateConfCallback implements DownloadCallback {
    /**
     * This callback delivers open API configuration decoded into OpenApiConf.
     */
    final RestApiAccessor accessor;
    final Message message;

    CreateConfCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        // The body is read once before the branch and decoded as a different type on each path.
        ByteBuffer rspData = resp.getData();
        if (resp.isSuccess()) {
            this.message.arg1 = 200;
            // obj holds the OpenApiConf only when arg1 is 200. Otherwise it holds a RestMessage or
            // an exception.
            this.message.obj = ConfigEncoder.fromBuffer(rspData, OpenApiConf.class);
        } else {
            this.message.arg1 = resp.getCode();
            // The real HTTP code is passed on so listeners can tell error kinds apart.
            this.message.obj = ConfigEncoder.fromBuffer(rspData, RestMessage.class);
        }
        this.accessor.mListener.onRestApiResult(this.message);
    }

    @Override
    public void onException(Exception e) {
        // Logging comes before the listener call, so the error is recorded even if the listener
        // throws.
        AppLog.error("http error", e);
        // A transport exception maps to the same 500 code as in every callback here.
        this.message.arg1 = 500;
        this.message.obj = e;
        this.accessor.mListener.onRestApiResult(this.message);
    }
}
