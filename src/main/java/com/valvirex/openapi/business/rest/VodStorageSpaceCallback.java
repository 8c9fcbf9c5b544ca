/*
 * Reports the video storage-space query to the accessor's listener through the caller's Message.
 * Success decodes a VodStorageSpace using the type from TypeDefine.TYPE_STORAGE_SPACE_LIST, sets
 * its id to 1 and puts it in obj with arg1 200. Failure passes only the status, and an exception
 * passes 500 and the Exception.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import java.nio.ByteBuffer;

import rest.data.VodStorageSpace;

/**
 * 获取视频存储空间
 */
class VodStorageSpaceCallback implements DownloadCallback {
    /**
     * This callback delivers storage space information as one VodStorageSpace in obj.
     */
    final RestApiAccessor accessor;
    final Message message;

    VodStorageSpaceCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        ByteBuffer rspData = resp.getData();
        if (resp.isSuccess()) {
            this.message.arg1 = 200;
            // The result is cast to a single VodStorageSpace, so this line holds only while that
            // type constant describes VodStorageSpace; any other type raises ClassCastException
            // here.
            VodStorageSpace vodStorageSpace = (VodStorageSpace) ConfigEncoder.fromBufferType(rspData, TypeDefine.TYPE_STORAGE_SPACE_LIST.getType());
            // The id is forced to 1, so every result from this call carries the same fixed id.
            vodStorageSpace.setId(1L);
            this.message.obj = vodStorageSpace;
        } else {
            // Unlike the other callbacks, failure sets only the code. The error body is not
            // decoded and obj is left unset.
            this.message.arg1 = resp.getCode();
        }
        this.accessor.mListener.onRestApiResult(this.message);
    }

    @Override
    public void onException(Exception e) {
        AppLog.error("http error", e);
        this.message.arg1 = 500;
        // Exceptions still report 500 with the exception in obj.
        this.message.obj = e;
        this.accessor.mListener.onRestApiResult(this.message);
    }
}
