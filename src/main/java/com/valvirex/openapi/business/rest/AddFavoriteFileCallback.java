/*
 * Turns the reply to an add-favorite request into the shared Message and passes it to the
 * accessor's listener. On success arg1 is 200, and the Bundle carries the new favorite id together
 * with the request's file id, display name and circle flag. On an HTTP failure arg1 is the status
 * code and obj is the decoded RestMessage. On a transport exception arg1 is 500 and obj is the
 * exception.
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
 * Callback for adding a file to favorites.
 */
class AddFavoriteFileCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    final Message message;
    final long fid;
    final String displayName;
    final boolean openToCircle;

    AddFavoriteFileCallback(RestApiAccessor accessor, Message message, long fileId, String displayName, boolean openToCircle) {
      this.accessor = accessor;
      this.message = message;
      this.fid = fileId;
      this.displayName = displayName;
      this.openToCircle = openToCircle;
    }

    @Override
    public void onDone(HttpResponse2 response) {
      ByteBuffer buffer = response.getData();
      if (response.isSuccess()) {
        // The body is decoded as the new favorite id before arg1 is set; a null decode result
        // makes longValue throw, and the listener is then never called.
        long favoriteId = ConfigEncoder.fromBuffer(buffer, Long.class).longValue();
        this.message.arg1 = 200;
        // The request arguments are echoed back in the Bundle so the receiver can update its local
        // state without keeping its own copy.
        this.message.getData().putLong("fileId", this.fid);
        this.message.getData().putLong("favoriteId", favoriteId);
        this.message.getData().putString("displayName", this.displayName);
        this.message.getData().putBoolean("openToCircle", this.openToCircle);
      } else {
        // A failure leaves the Bundle alone and puts the error in obj instead, so receivers must
        // branch on arg1 before choosing where to read.
        this.message.arg1 = response.getCode();
        RestMessage restMessage = ConfigEncoder.fromBuffer(buffer, RestMessage.class);
        this.message.obj = restMessage;
      }
      this.accessor.mListener.onRestApiResult(this.message);
    }

    @Override
    public void onException(Exception exception) {
      AppLog.error("http error", exception);
      // obj holds an Exception here rather than a RestMessage, so receivers should check obj's
      // type when arg1 is 500.
      this.message.arg1 = 500;
      this.message.obj = exception;
      this.accessor.mListener.onRestApiResult(this.message);
    }
  }
