/*
 * Passes only a pass or fail code for a conference password check to the listener through the
 * shared Message. Success gives arg1 200 and any server failure gives 402; obj is left as given in
 * both cases. Only a thrown exception sets 500 with the exception in obj.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import net.jalvovia.DownloadCallback;

import net.jalvovia.response.HttpResponse2;

/**
 * Callback for a conference password check; the body is never read.
 */
class CheckConferencePwdCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    final Message message;
    final String number;

    CheckConferencePwdCallback(RestApiAccessor accessor, Message message, String number) {
      this.accessor = accessor;
      this.message = message;
      this.number = number;
    }

    @Override
    public void onDone(HttpResponse2 response) {
      response.getData();
      if (response.isSuccess()) {
        this.message.arg1 = 200;
      } else {
        // Every failure is reported as 402, whatever HTTP code came back, so the receiver only has
        // to tell success from wrong password.
        this.message.arg1 = 402;
      }
      // The number is logged for both outcomes so log lines can be tied to the conference number
      // that was checked.
      AppLog.info("checkConferencePwd: number = " + this.number);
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
