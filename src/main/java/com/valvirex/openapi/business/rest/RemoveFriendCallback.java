/*
 * Reports a friend removal to the accessor's listener through the caller's Message: 200 with the
 * friend id boxed as a Long in obj, the server status with a decoded RestMessage, or 500 with the
 * Exception when the request throws.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import rest.data.RestMessage;

/**
 * On success obj echoes the friend user id given at request time, not anything from the response.
 */
class RemoveFriendCallback
  implements DownloadCallback
{
  final RestApiAccessor accessor;
  final Message message;
  final long friendUserId;

  RemoveFriendCallback(RestApiAccessor accessor, Message message, long friendUserId)
  {
    this.accessor = accessor;
    this.message = message;
    this.friendUserId = friendUserId;
  }
  
  @Override
  public void onDone(HttpResponse2 response)
  {
    if (response.isSuccess())
    {
      this.message.arg1 = 200;
      // Boxed because Message.obj is an Object. For example, a friend id of 42 arrives as Long 42,
      // which the receiver unboxes to match against its own list.
      this.message.obj = Long.valueOf(this.friendUserId);
    }
    else
    {
      // On failure arg1 holds the real status code and obj holds the parsed RestMessage.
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
