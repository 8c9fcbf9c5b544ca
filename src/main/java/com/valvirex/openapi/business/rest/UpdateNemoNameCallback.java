/*
 * Reports a nemo rename to the accessor's listener through the caller's Message. Success writes
 * arg1 200 plus nemoId and nemoName into the Bundle. Failure writes the status and a decoded
 * RestMessage into obj, and an exception writes 500 and the Exception.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import rest.data.RestMessage;

/**
 * On success the id and name travel in the message Bundle, not in obj, so receivers must read
 * getData().
 */
class UpdateNemoNameCallback
  implements DownloadCallback
{
  final RestApiAccessor accessor;
  final Message message;
  final long nemoId;
  final String nemoName;

  UpdateNemoNameCallback(RestApiAccessor accessor, Message message, long nemoId, String nemoName)
  {
    this.accessor = accessor;
    this.message = message;
    this.nemoId = nemoId;
    this.nemoName = nemoName;
  }
  
  @Override
  public void onDone(HttpResponse2 response)
  {
    if (response.isSuccess())
    {
      this.message.arg1 = 200;
      // The keys are literal strings the receiver must match exactly; getLong("nemoId") returns
      // the id given at construction. Message.getData() creates the Bundle if none is attached
      // yet.
      this.message.getData().putLong("nemoId", this.nemoId);
      this.message.getData().putString("nemoName", this.nemoName);
    }
    else
    {
      // A failure keeps the server's status code in arg1 and puts the parsed RestMessage body in
      // obj.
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
