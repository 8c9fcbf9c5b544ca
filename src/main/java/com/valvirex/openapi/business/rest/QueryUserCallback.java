/*
 * Reports the user-profile query to the accessor's listener through the caller's Message. onDone
 * logs the status, then on success decodes a UserProfile into obj with arg1 200, or on failure
 * stores the status and a decoded RestMessage. onException stores 500 and the Exception. Each path
 * calls onRestApiResult once, after both fields are set.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.DownloadCallback;

import net.jalvovia.response.HttpResponse2;

import java.nio.ByteBuffer;

import rest.data.RestMessage;
import rest.data.UserProfile;

/**
 * Callback for querying a user profile; on success obj is a UserProfile.
 */
class QueryUserCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    final Message message;

    QueryUserCallback(RestApiAccessor accessor, Message message) {
      this.accessor = accessor;
      this.message = message;
    }

    @Override
    public void onDone(HttpResponse2 response) {
      // The code is logged before the body is read, so it shows up even when decoding fails later.
      AppLog.info("queryUser onDone, response code:" + response.getCode());
      ByteBuffer buffer = response.getData();
      if (response.isSuccess()) {
        this.message.arg1 = 200;
        // Whatever the decode returns goes into obj as is, so if it returns null the listener sees
        // arg1 200 with a null obj.
        UserProfile profile = ConfigEncoder.fromBuffer(buffer, UserProfile.class);
        this.message.obj = profile;
      } else {
        this.message.arg1 = response.getCode();
        // On failure obj is a RestMessage, so the receiver has to check arg1 before casting obj.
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
