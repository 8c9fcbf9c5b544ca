/*
 * One callback serves requests whose success results differ, and the constructor arguments decide
 * what ends up in obj. With resultType set, the body is returned as text or decoded into that
 * class. With resultType null the caller's fallback object is returned, and with both null obj is
 * not touched. Failures and exceptions follow the same RestMessage and 500 scheme as the other
 * callbacks, and the Message then goes to the accessor's listener.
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
 * Generic callback; resultType chooses how a successful body is decoded, and obj is a fallback
 * result supplied by the caller.
 */
class GenericRequestCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    final Message message;
    /**
     * Raw Class, and null selects the fallback object. For example, String.class yields the body
     * text and OpenApiUser.class a decoded OpenApiUser.
     */
    final Class resultType;
    final Object obj;

    GenericRequestCallback(RestApiAccessor accessor, Message message, Class resultType, Object obj) {
      this.accessor = accessor;
      this.message = message;
      this.resultType = resultType;
        this.obj = obj;
    }

    @Override
    public void onDone(HttpResponse2 response) {
      ByteBuffer buffer = response.getData();
      // resultType is checked before obj, so when both are given the fallback object is never
      // used.
      if (response.isSuccess()) {
        this.message.arg1 = 200;
          if (this.resultType != null) {
              // Only an identity check on String.class takes the raw-text path, reading the whole
              // backing array in the default charset.
              if (this.resultType == String.class) {
                  String str = new String(response.getData().array());
                  this.message.obj = str;
              } else {
                  // Any other type is decoded with ConfigEncoder.
                  Object result = ConfigEncoder.fromBuffer(response.getData(), this.resultType);
                  this.message.obj = result;
              }
          } else if (this.obj != null) {
              // no result type: hand back the object supplied by the caller
              this.message.obj = this.obj;
          }
      } else {
        // On failure the error body is decoded as RestMessage whatever resultType says.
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
