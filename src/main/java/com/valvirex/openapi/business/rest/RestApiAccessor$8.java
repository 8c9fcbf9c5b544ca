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
class RestApiAccessor$8 implements DownloadCallback {
    /**
     * This callback delivers storage space information as one VodStorageSpace in obj.
     */
    final RestApiAccessor this$0;
    final Message val$message;

    RestApiAccessor$8(RestApiAccessor this$0, Message message) {
        this.this$0 = this$0;
        this.val$message = message;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        ByteBuffer rspData = resp.getData();
        if (resp.isSuccess()) {
            this.val$message.arg1 = 200;
            VodStorageSpace vodStorageSpace = (VodStorageSpace) ConfigEncoder.fromBufferType(rspData, TypeDefine.TYPE_STORAGE_SPACE_LIST.getType());
            // The id is forced to 1, so every result from this call carries the same fixed id.
            vodStorageSpace.setId(1L);
            this.val$message.obj = vodStorageSpace;
        } else {
            // Unlike the other callbacks, failure sets only the code. The error body is not
            // decoded and obj is left unset.
            this.val$message.arg1 = resp.getCode();
        }
        this.this$0.mListener.onRestApiResult(this.val$message);
    }

    @Override
    public void onException(Exception e) {
        AppLog.error("http error", e);
        this.val$message.arg1 = 500;
        // Exceptions still report 500 with the exception in obj.
        this.val$message.obj = e;
        this.this$0.mListener.onRestApiResult(this.val$message);
    }
}
