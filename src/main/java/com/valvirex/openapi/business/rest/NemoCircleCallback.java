/*
 * Decodes a circle reply into NemoCircleRestData and hands it to the accessor's listener through
 * the given Message, with arg1 set to 200, the HTTP code or 500. The nemo id captured at
 * construction is written to the log after either branch and before delivery.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.DownloadCallback;

import net.jalvovia.response.HttpResponse2;

import java.nio.ByteBuffer;

import rest.data.RestMessage;
import rest.data.po.NemoCircleRestData;

/**
 * Callback for a nemo circle lookup; arg1 is 200 on success, otherwise the HTTP code or 500 on an
 * exception.
 */
class NemoCircleCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    final Message message;
    /**
     * Used only for the trace line, so the listener has to know from its own context which id the
     * data belongs to.
     */
    final long nemoId;

    NemoCircleCallback(RestApiAccessor accessor, Message message, long nemoId) {
      this.accessor = accessor;
      this.message = message;
      this.nemoId = nemoId;
    }

    @Override
    public void onDone(HttpResponse2 response) {
      ByteBuffer buffer = response.getData();
      if (response.isSuccess()) {
        this.message.arg1 = 200;
        // On success obj is a NemoCircleRestData, on failure a RestMessage; nemoId is only logged
        // and never put into the message.
        NemoCircleRestData circleData = ConfigEncoder.fromBuffer(buffer, NemoCircleRestData.class);
        this.message.obj = circleData;
      } else {
        this.message.arg1 = response.getCode();
        RestMessage restMessage = ConfigEncoder.fromBuffer(buffer, RestMessage.class);
        this.message.obj = restMessage;
      }
      AppLog.info("ai snc rp : " + this.nemoId);
      this.accessor.mListener.onRestApiResult(this.message);
    }

    @Override
    public void onException(Exception exception) {
      // Exceptions skip the trace line that onDone writes.
      AppLog.error("http error", exception);
      this.message.arg1 = 500;
      this.message.obj = exception;
      this.accessor.mListener.onRestApiResult(this.message);
    }
  }
