/*
 * Passes a response body as text to the accessor's listener through the caller's Message. Success
 * puts the body string in obj with arg1 200, failure puts the status code and a decoded
 * RestMessage there, and an exception puts 500 and the Exception. The whole response is logged
 * before either branch runs.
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
 * Callback that returns the raw response body as text.
 */
class TmpKeyCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    final Message message;

    TmpKeyCallback(RestApiAccessor accessor, Message message) {
      this.accessor = accessor;
      this.message = message;
    }

    @Override
    public void onDone(HttpResponse2 response) {
      ByteBuffer buffer = response.getData();
      // Logged under the label DatabaseAccessor, so a log search for this request needs that text
      // rather than this class's name.
      AppLog.info("DatabaseAccessor onDone:", response.toString());
      if (response.isSuccess()) {
        this.message.arg1 = 200;
        // The whole backing array is decoded with the platform default charset, ignoring the
        // buffer's position and limit, so it relies on an array-backed buffer that exactly fits
        // the body.
        String str = new String(buffer.array());
        this.message.obj = str;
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
