/*
 * Reports the result of sending a CDR report to the accessor's listener, using its own codes in
 * arg1. The response body is never decoded and obj is never set. The receiver therefore learns
 * only success, failure or exception, plus the exception text in the Bundle.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import net.jalvovia.DownloadCallback;

import net.jalvovia.response.HttpResponse2;

/**
 * Callback for the CDR report request; it reports its own status codes in arg1 rather than the
 * HTTP code, and every outcome ends with exactly one listener call.
 */
class CdrReportCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    final Message message;

    CdrReportCallback(RestApiAccessor accessor, Message message) { this.accessor = accessor;
      this.message = message;
    }

    @Override
    public void onDone(HttpResponse2 response) {
      response.getData();
      if (response.isSuccess()) {
        // 4321 marks success, 4322 failure and 4320 an exception; arg2 is only logged here and is
        // left as set by the caller.
        this.message.arg1 = 4321;
        AppLog.info("RestApiAccessor.CDRReport, onSuccess " + this.message.arg2);
      } else {
        // The HTTP code is not recorded, so receivers cannot tell one failure from another.
        this.message.arg1 = 4322;
        AppLog.warn("RestApiAccessor.CDRReport, onFail " + this.message.arg2);
      }
      this.accessor.mListener.onRestApiResult(this.message);
    }

    @Override
    public void onException(Exception exception) {
      this.message.arg1 = 4320;
      // The exception text goes into the message Bundle, while obj stays untouched.
      this.message.getData().putString("exception", exception.toString());
      AppLog.error("RestApiAccessor.CDRReport, onException:" + exception.toString());
      this.accessor.mListener.onRestApiResult(this.message);
    }
  }
