/*
 * Reports an avatar upload for a nemo to the accessor's listener through the caller's Message.
 * Success sets arg1 200 and writes nemoId and the body text, keyed avatar, into the Bundle.
 * Failure sets the status and a decoded RestMessage in obj, and an exception sets 500 and the
 * Exception.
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
 * On success the nemo id and the raw body, as "avatar", go into the message Bundle instead of obj.
 */
class UploadNemoAvatarCallback
  implements DownloadCallback
{
  final RestApiAccessor accessor;
  final Message message;
  final long nemoId;

  UploadNemoAvatarCallback(RestApiAccessor accessor, Message message, long nemoId)
  {
    this.accessor = accessor;
    this.message = message;
    this.nemoId = nemoId;
  }
  
  @Override
  public void onDone(HttpResponse2 response)
  {
    ByteBuffer buffer = response.getData();
    if (response.isSuccess())
    {
      this.message.arg1 = 200;
      // The whole backing array is decoded with the default charset, so bytes beyond the buffer's
      // limit end up in the string too.
      String str = new String(buffer.array());
      // getData() attaches a Bundle on first use, so the caller needs no setup. obj is not touched
      // on success and keeps whatever the caller put there.
      this.message.getData().putLong("nemoId", this.nemoId);
      this.message.getData().putString("avatar", str);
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
