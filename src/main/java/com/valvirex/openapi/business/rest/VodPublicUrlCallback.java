/*
 * Reports a change to a VOD file's public state to the accessor's listener through the caller's
 * Message. Success sets arg1 200 and fills the Bundle with vodFileId and favoriteId, plus
 * publicUrl when isDelete is false. Failure sets the status and a decoded RestMessage in obj, and
 * an exception sets 500 and the Exception.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.DownloadCallback;

import net.jalvovia.response.HttpResponse2;

import java.nio.ByteBuffer;

import rest.data.RestMessage;

/**
 * Callback for changing a VOD file's public state; isDelete chooses whether a public URL comes
 * back.
 */
class VodPublicUrlCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    final Message message;
    /**
     * Decides the shape of a success: false gives a Bundle with publicUrl, vodFileId and
     * favoriteId, and true gives only the two ids. Receivers therefore check for publicUrl or rely
     * on knowing which call they made.
     */
    final boolean isDelete;
    final long vodFileId;
    final long favoriteId;

    VodPublicUrlCallback(RestApiAccessor accessor, Message message, boolean isDelete, long vodFileId, long favoriteId) {
      this.accessor = accessor;
      this.message = message;
      this.isDelete = isDelete;
        this.vodFileId = vodFileId;
        this.favoriteId = favoriteId;
    }

    @Override
    public void onDone(HttpResponse2 response) {
      ByteBuffer buffer = response.getData();
      if (response.isSuccess()) {
        this.message.arg1 = 200;
        if (!this.isDelete) {
            // Only a non-delete call reads the body, as text from the whole backing array in the
            // default charset.
            String str = new String(buffer.array());
            this.message.getData().putString("publicUrl", str);
        }
        // Both ids are put into the Bundle on every success, so the receiver can match the result
        // even for a delete, which carries no URL.
        this.message.getData().putLong("vodFileId", vodFileId);
        this.message.getData().putLong("favoriteId", favoriteId);
      } else {
        this.message.arg1 = response.getCode();
        RestMessage restMessage = ConfigEncoder.fromBuffer(buffer, RestMessage.class);
        this.message.obj = restMessage;
      }
      this.accessor.mListener.onRestApiResult(this.message);
    }

    @Override
    public void onException(Exception exception) {
      AppLog.error("http error", exception);
      this.message.arg1 = 500;
      this.message.obj = exception;
      this.accessor.mListener.onRestApiResult(this.message);
    }
  }
