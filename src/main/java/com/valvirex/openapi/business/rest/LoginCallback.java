/*
 * Finishes a login request by turning the reply into a Message for the accessor's listener. A
 * successful body is decoded into a LoginResponse and completed with the identity from the
 * LoginParams captured at construction. A failed one becomes a RestMessage, and a thrown exception
 * is passed on as obj. The response is logged in full on arrival, before any branch.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import api.business.LoginParams;

import app.json.ConfigEncoder;

import net.jalvovia.DownloadCallback;

import net.jalvovia.response.HttpResponse2;

import java.nio.ByteBuffer;

import rest.data.LoginResponse;
import rest.data.RestMessage;

/**
 * Callback for login; success sets arg1 to 200, otherwise arg1 is the HTTP code or 500 on an
 * exception.
 */
class LoginCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    final Message message;
    /**
     * Kept only to supply the identity for the decoded response; nothing else in it is read here.
     */
    final LoginParams params;

    LoginCallback(RestApiAccessor accessor, Message message, LoginParams loginParams) {
      this.accessor = accessor;
      this.message = message;
      this.params = loginParams;
    }

    @Override
    public void onDone(HttpResponse2 response) {
      AppLog.info("login onDone:", response.toString());
      ByteBuffer buffer = response.getData();
      if (response.isSuccess()) {
        this.message.arg1 = 200;
        LoginResponse loginResponse = ConfigEncoder.fromBuffer(buffer, LoginResponse.class);
        // The identity comes from the request parameters because the decoded response does not
        // carry it; a null decode result would throw here.
        loginResponse.setIndentity(this.params.getIndentity());
        this.message.obj = loginResponse;
      } else {
        this.message.arg1 = response.getCode();
        // Failed logins carry the server's error body, so the listener gets the error details and
        // not just the code.
        RestMessage restMessage = ConfigEncoder.fromBuffer(buffer, RestMessage.class);
        this.message.obj = restMessage;
      }
      this.accessor.mListener.onRestApiResult(this.message);
    }

    @Override
    public void onException(Exception exception) {
      // Exceptions are logged at info level here, unlike the other callbacks, but are still
      // reported to the listener with arg1 set to 500.
      AppLog.info("DatabaseAccessor login onException", exception);
      this.message.arg1 = 500;
      this.message.obj = exception;
      this.accessor.mListener.onRestApiResult(this.message);
    }
  }
