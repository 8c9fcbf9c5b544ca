/*
 * Reports the user-config fetch to the accessor's listener through the caller's Message. Success
 * decodes a UserConfig using the type from TypeDefine.TYPE_USER_CONFIG, sets its id to 1 and puts
 * it in obj with arg1 200. Failure passes only the status, and an exception passes 500 and the
 * Exception.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.DownloadCallback;

import net.jalvovia.response.HttpResponse2;

import java.nio.ByteBuffer;

import rest.data.UserConfig;

/**
 * Callback for the user config.
 */
class UserConfigCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    final Message message;

    UserConfigCallback(RestApiAccessor accessor, Message message) {
      this.accessor = accessor;
      this.message = message;
    }

    @Override
    public void onDone(HttpResponse2 response) {
      ByteBuffer buffer = response.getData();
      if (response.isSuccess()) {
        this.message.arg1 = 200;
        // The cast relies on TypeDefine.TYPE_USER_CONFIG describing UserConfig; any other type
        // there would raise a ClassCastException at this line.
        UserConfig config = (UserConfig)ConfigEncoder.fromBufferType(buffer, TypeDefine.TYPE_USER_CONFIG.getType());
        // The id is forced to 1, which holds the stored config to one fixed id; a null decode
        // result would throw here.
        config.setId(1L);
        this.message.obj = config;
      } else {
        // On failure no error body is decoded and obj stays unset.
        this.message.arg1 = response.getCode();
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
