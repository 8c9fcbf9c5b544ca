/*
 * Decodes a reply into a list of strings and passes it to the accessor's listener through the
 * given Message. arg1 carries the outcome: 200 with the list in the Bundle, the HTTP code with a
 * RestMessage in obj, or 500 with the exception in obj.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.DownloadCallback;

import net.jalvovia.response.HttpResponse2;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import rest.data.RestMessage;

/**
 * Callback for a list of strings; on success the list goes into the Bundle under the shared list
 * key.
 */
class NemoKeyEventListCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    /**
     * Filled in place; on success obj is left as the caller set it.
     */
    final Message message;

    NemoKeyEventListCallback(RestApiAccessor accessor, Message message) {
      this.accessor = accessor;
      this.message = message;
    }

    @Override
    public void onDone(HttpResponse2 response) {
      ByteBuffer buffer = response.getData();
      if (response.isSuccess()) {
        this.message.arg1 = 200;
        // The result is cast to ArrayList, not type-checked; a null result passes the cast and is
        // handled below.
        ArrayList list = (ArrayList)ConfigEncoder.fromBufferType(buffer, TypeDefine.TYPE_STRING.getType());
        // putStringArrayList is used instead of the parcelable variant because the elements are
        // strings; a null decode result leaves the key absent.
        if (list != null)
          this.message.getData().putStringArrayList("business.response.list.data", list);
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
