/*
 * Reports a profile-picture upload to the accessor's listener through the caller's Message.
 * Success puts the response body as text in obj with arg1 200, failure puts the status and a
 * decoded RestMessage there, and an exception puts 500 and the Exception.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import java.nio.ByteBuffer;

import rest.data.RestMessage;

/**
 * On success the raw body becomes a String in obj, with no JSON parsing.
 */
class UploadProfilePictureCallback
  implements DownloadCallback
{
  final RestApiAccessor accessor;
  final Message message;

  UploadProfilePictureCallback(RestApiAccessor accessor, Message message)
  {
    this.accessor = accessor;
    this.message = message;
  }
  
  @Override
  public void onDone(HttpResponse2 response)
  {
    ByteBuffer buffer = response.getData();
    if (response.isSuccess())
    {
      this.message.arg1 = 200;
      // This reads the whole backing array, ignoring position and limit, and decodes it with the
      // platform default charset.
      String str = new String(buffer.array());
      // On 200 obj is a String. On any other code it is a RestMessage, or an Exception when arg1
      // is 500, so receivers check arg1 and the obj type before casting.
      this.message.obj = str;
    }
    else
    {
      this.message.arg1 = response.getCode();
      RestMessage restMessage = ConfigEncoder.fromBuffer(buffer, RestMessage.class);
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
