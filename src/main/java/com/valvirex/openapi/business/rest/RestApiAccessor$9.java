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
 * 同步设备列表
 *
 */
class RestApiAccessor$9 implements DownloadCallback {
    /**
     * This callback delivers the device list through the Bundle list key.
     */
    final RestApiAccessor this$0;
    final Message val$message;

    RestApiAccessor$9(RestApiAccessor this$0, Message message) {
        this.this$0 = this$0;
        this.val$message = message;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        ByteBuffer rspData = resp.getData();
        if (resp.isSuccess()) {
            this.val$message.arg1 = 200;
            // The body is decoded with TYPE_DEVICE_LIST into a raw ArrayList.
            ArrayList deviceList = (ArrayList) ConfigEncoder.fromBufferType(rspData, TypeDefine.TYPE_DEVICE_LIST.getType());
            // A null decode skips both the Bundle entry and the log line.
            if (deviceList != null) {
                this.val$message.getData().putParcelableArrayList("business.response.list.data", deviceList);
                // The raw body is logged only when decoding produced a list.
                AppLog.info("sdsl", new String(rspData.array()));
            }
        } else {
            this.val$message.arg1 = resp.getCode();
            // On failure obj is the server's RestMessage.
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
