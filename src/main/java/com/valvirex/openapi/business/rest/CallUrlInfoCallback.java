/*
 * Decodes the call URL info reply for a dialled number and hands it to the listener through the
 * shared Message. On success obj is a CallUrlInfoRestData tagged with the number. Failures carry
 * the HTTP code and a RestMessage, and exceptions carry 500 and the exception.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.DownloadCallback;

import net.jalvovia.response.HttpResponse2;

import java.nio.ByteBuffer;

import rest.data.RestMessage;
import rest.data.po.CallUrlInfoRestData;

/**
 * Callback for call URL info about the dialled number.
 */
class CallUrlInfoCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    final Message message;
    /**
     * Stored as passed by the caller without any check, so a null would be written into the data
     * and logged as null.
     */
    final String number;

    CallUrlInfoCallback(RestApiAccessor accessor, Message message, String number) {
      this.accessor = accessor;
      this.message = message;
      this.number = number;
    }

    @Override
    public void onDone(HttpResponse2 response) {
      ByteBuffer buffer = response.getData();
      if (response.isSuccess()) {
        this.message.arg1 = 200;
        CallUrlInfoRestData data = ConfigEncoder.fromBuffer(buffer, CallUrlInfoRestData.class);
        // The number given at construction is stored into the decoded data so the receiver knows
        // which dial it answers; a null decode result would throw here before the listener is
        // called.
        data.setDialNumber(this.number);
        this.message.obj = data;
      } else {
        this.message.arg1 = response.getCode();
        RestMessage restMessage = ConfigEncoder.fromBuffer(buffer, RestMessage.class);
        this.message.obj = restMessage;
      }
      // The number is logged on both success and failure, so log lines can be tied to a dial even
      // when the server rejects it.
      AppLog.info("getCallUrlInfo: number = " + this.number);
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
