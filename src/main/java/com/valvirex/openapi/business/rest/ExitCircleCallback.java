/*
 * Reports the result of a device-scoped request to the accessor's listener. Success returns the
 * device id captured at construction as obj, with arg1 200. A server failure returns the HTTP code
 * and a decoded RestMessage. An exception is logged and returned with 500.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import rest.data.RestMessage;

/**
 * On success obj is the captured device id as a Long; the success body is ignored.
 */
class ExitCircleCallback
  implements DownloadCallback
{
  final RestApiAccessor accessor;
  final Message message;
  final long deviceId;

  ExitCircleCallback(RestApiAccessor accessor, Message message, long deviceId)
  {
    this.accessor = accessor;
    this.message = message;
    this.deviceId = deviceId;
  }
  
  @Override
  public void onDone(HttpResponse2 response)
  {
    // The body is fetched only on the failure branch, because success never reads it.
    if (response.isSuccess())
    {
      this.message.arg1 = 200;
      this.message.obj = Long.valueOf(this.deviceId);
    }
    else
    {
      this.message.arg1 = response.getCode();
      RestMessage restMessage = ConfigEncoder.fromBuffer(response.getData(), RestMessage.class);
      this.message.obj = restMessage;
    }
    this.accessor.mListener.onRestApiResult(this.message);
  }
  
  @Override
  public void onException(Exception exception)
  {
    AppLog.error("http error", exception);
    // A thrown request reports 500 with the exception as obj, so receivers cannot tell it apart
    // from a real server 500 by arg1 alone.
    this.message.arg1 = 500;
    this.message.obj = exception;
    this.accessor.mListener.onRestApiResult(this.message);
  }
}
