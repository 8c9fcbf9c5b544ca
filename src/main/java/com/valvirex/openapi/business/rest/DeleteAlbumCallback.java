/*
 * Reports the outcome of an album-file request to the accessor's listener through the Message
 * passed in. A success carries back the file name captured at construction, a server failure
 * carries the decoded error body, and a thrown exception carries itself under code 500. The
 * response body is read only on failure.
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
 * Callback for a request about one album file; on success obj holds the fileName given at
 * construction, not anything from the response body.
 */
class DeleteAlbumCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    final Message message;
    /**
     * Echoed back unchanged on success so the listener knows which file the call was for; a null
     * name passed in arrives as a null obj.
     */
    final String fileName;

    DeleteAlbumCallback(RestApiAccessor accessor, Message message, String fileName) {
      this.accessor = accessor;
      this.message = message;
      this.fileName = fileName;
    }

    @Override
    public void onDone(HttpResponse2 response) {
      ByteBuffer buffer = response.getData();
      if (response.isSuccess()) {
        this.message.arg1 = 200;
        this.message.obj = this.fileName;
      } else {
        this.message.arg1 = response.getCode();
        // On failure obj is a RestMessage instead, so the receiver has to check arg1 before
        // casting obj.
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
