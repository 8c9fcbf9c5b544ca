/*
 * Completes a display-name update by writing the outcome into the caller's Message and passing it
 * to accessor.mListener. The outcome is 200 with the requested name as obj, the server status with
 * a decoded RestMessage, or 500 with the Exception.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import rest.data.RestMessage;

/**
 * On success obj echoes the requested display name, so receivers get the value they sent, not one
 * read back from the server.
 */
class UpdateDisplayNameCallback
  implements DownloadCallback
{
  final RestApiAccessor accessor;
  final Message message;
  /**
   * Kept exactly as given, null or empty included, and handed to the listener unchanged on
   * success.
   */
  final String newDisplayName;

  UpdateDisplayNameCallback(RestApiAccessor accessor, Message message, String newDisplayName)
  {
    this.accessor = accessor;
    this.message = message;
    this.newDisplayName = newDisplayName;
  }
  
  @Override
  public void onDone(HttpResponse2 response)
  {
    if (response.isSuccess())
    {
      this.message.arg1 = 200;
      this.message.obj = this.newDisplayName;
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
    // A thrown exception reuses 500, so the listener tells it from a server 500 only by obj being
    // an Exception instead of a RestMessage.
    this.accessor.mListener.onRestApiResult(this.message);
  }
}
