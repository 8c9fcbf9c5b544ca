/*
 * Decodes a device list reply and delivers it to the accessor's listener through the Message
 * passed in. A successful list travels in the Message's Bundle under the shared list key rather
 * than in obj. Failures use obj for a RestMessage or the exception, with arg1 carrying 200, the
 * HTTP code or 500. The listener therefore has to check arg1 to know whether to read the Bundle or
 * obj.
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
 * 同步设备列表
 *
 */
class DeviceListCallback implements DownloadCallback {
    /**
     * This callback delivers the device list through the Bundle list key.
     */
    final RestApiAccessor accessor;
    /**
     * Filled in place. getData returns its Bundle and creates one if none is set, so the list is
     * added next to whatever the caller already put there. On success obj keeps the caller's
     * value.
     */
    final Message message;

    DeviceListCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        ByteBuffer rspData = resp.getData();
        if (resp.isSuccess()) {
            this.message.arg1 = 200;
            // The body is decoded with TYPE_DEVICE_LIST into a raw ArrayList.
            ArrayList deviceList = (ArrayList) ConfigEncoder.fromBufferType(rspData, TypeDefine.TYPE_DEVICE_LIST.getType());
            // A null decode skips both the Bundle entry and the log line.
            if (deviceList != null) {
                this.message.getData().putParcelableArrayList("business.response.list.data", deviceList);
                // The raw body is logged only when decoding produced a list.
                AppLog.info("sdsl", new String(rspData.array()));
            }
        } else {
            this.message.arg1 = resp.getCode();
            // On failure obj is the server's RestMessage.
            this.message.obj = ConfigEncoder.fromBuffer(rspData, RestMessage.class);
        }
        this.accessor.mListener.onRestApiResult(this.message);
    }

    @Override
    public void onException(Exception e) {
        AppLog.error("http error", e);
        this.message.arg1 = 500;
        this.message.obj = e;
        this.accessor.mListener.onRestApiResult(this.message);
    }
}
