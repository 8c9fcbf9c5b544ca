/*
 * Reports a favorite rename to the accessor's listener through the caller's Message. On success
 * the three request values go into the message Bundle under fileId, nemoId and displayName with
 * arg1 200, and obj is left as the caller set it. Failure sets the status and a decoded
 * RestMessage in obj, and an exception sets 500 and the Exception.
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
 * Callback that echoes fileId, nemoId and displayName back in the Bundle on success; the response
 * body is only read on failure.
 */
class UpdateFavoriteNameCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    final Message message;
    final long fileId;
    final long nemoId;
    final String displayName;

    UpdateFavoriteNameCallback(RestApiAccessor accessor, Message message, long fileId, long nemoId, String displayName) {
      this.accessor = accessor;
      this.message = message;
      this.fileId = fileId;
      this.nemoId = nemoId;
      this.displayName = displayName;
    }

    @Override
    public void onDone(HttpResponse2 response) {
      ByteBuffer buffer = response.getData();
      if (response.isSuccess()) {
        this.message.arg1 = 200;
        // Message.getData() creates an empty Bundle when none is attached, so these puts always
        // have a target, and keys the caller already placed there stay beside them.
        this.message.getData().putLong("fileId", this.fileId);
        this.message.getData().putLong("nemoId", this.nemoId);
        this.message.getData().putString("displayName", this.displayName);
      } else {
        this.message.arg1 = response.getCode();
        // On failure obj is a RestMessage and the Bundle gets no ids.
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
