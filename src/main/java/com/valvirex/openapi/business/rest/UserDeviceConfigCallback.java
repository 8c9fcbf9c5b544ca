/*
 * Reports a device-config update to the accessor's listener through the caller's Message. The
 * result is 200 with the Config object given at construction, the server status with a decoded
 * RestMessage, or 500 with the Exception.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import rest.data.Config;
import rest.data.RestMessage;

/**
 * On success obj is the same Config instance passed in, not a copy read back from the server.
 */
class UserDeviceConfigCallback
  implements DownloadCallback
{
  final RestApiAccessor accessor;
  final Message message;
  /**
   * Held by reference, so any change the caller makes to this Config before the reply arrives is
   * what the listener receives on success.
   */
  final Config config;

  UserDeviceConfigCallback(RestApiAccessor accessor, Message message, Config config)
  {
    this.accessor = accessor;
    this.message = message;
    this.config = config;
  }
  
  @Override
  public void onDone(HttpResponse2 response)
  {
    if (response.isSuccess())
    {
      this.message.arg1 = 200;
      this.message.obj = this.config;
    }
    else
    {
      // On failure arg1 holds the status code and obj holds the parsed RestMessage.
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
