/*
 * Decodes the operation activity list reply and passes it to the accessor's listener through the
 * Message given at construction. A success fills the Bundle under the shared list key and sets
 * arg1 to 200. A failure puts the HTTP code in arg1 and a RestMessage in obj, and an exception
 * puts 500 and the exception there. Nothing is logged unless an exception occurs.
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
 * 查询昵米运营活动
 */
class OperationActivityListCallback implements DownloadCallback {
    /**
     * This callback delivers operation activities as a list in the Message's Bundle.
     */
    final RestApiAccessor accessor;
    /**
     * Filled in place and delivered once per callback; on success obj stays as the caller left it.
     */
    final Message message;

    OperationActivityListCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        ByteBuffer rspData = resp.getData();
        if (resp.isSuccess()) {
            this.message.arg1 = 200;
            // The list type from TypeDefine controls how each element of the body is decoded.
            ArrayList operationActivities = (ArrayList) ConfigEncoder.fromBufferType(rspData, TypeDefine.TYPE_OPERATION_ACTIVITY_LIST.getType());
            // A null decode leaves the Bundle without the list, so success does not guarantee the
            // key is present.
            if (operationActivities != null) {
                // This is the same Bundle key the other list callbacks use, so one listener path
                // can read any of them.
                this.message.getData().putParcelableArrayList("business.response.list.data", operationActivities);
            }
        } else {
            // On failure obj is a RestMessage and the Bundle is left as it was.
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
