/*
 * Reports a device unbind to the accessor's listener through the caller's Message. Success gives
 * arg1 200 and the device id as a Long in obj, failure gives the status code and a decoded
 * RestMessage, and an exception gives 500 and the Exception.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import rest.data.RestMessage;

/**
 * On success obj carries only the device id captured at call time; the response body is not read.
 */
class UnbindDeviceCallback
  implements DownloadCallback
{
  final RestApiAccessor accessor;
  final Message message;
  /**
   * Captured at construction so the listener learns which device was unbound. For example, id 1001
   * comes back as Long 1001, because nothing in the reply is used to identify it.
   */
  final long deviceId;

  UnbindDeviceCallback(RestApiAccessor accessor, Message message, long deviceId)
  {
    this.accessor = accessor;
    this.message = message;
    this.deviceId = deviceId;
  }
  
  @Override
  public void onDone(HttpResponse2 response)
  {
    if (response.isSuccess())
    {
      this.message.arg1 = 200;
      this.message.obj = Long.valueOf(this.deviceId);
    }
    else
    {
      // On failure arg1 holds the server status code and obj holds the parsed RestMessage body.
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
    this.message.arg1 = 500;
    this.message.obj = exception;
    this.accessor.mListener.onRestApiResult(this.message);
  }
}
