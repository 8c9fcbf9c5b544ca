/*
 * Delivers the result of looking up a user by number to the accessor's listener through the
 * caller's Message. Success decodes a SimpleNemoInfo, stamps it with the isFromDail value captured
 * at construction, and puts it in obj with arg1 200. Failure stores the status and a decoded
 * RestMessage, and an exception stores 500 and the Exception.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import java.nio.ByteBuffer;

import rest.data.RestMessage;
import rest.data.SimpleNemoInfo;

/**
 * Parses the user lookup and marks it with the caller's flag so receivers can tell dial lookups
 * from others.
 */
class QueryNemoByNumberCallback
  implements DownloadCallback
{
  final RestApiAccessor accessor;
  final Message message;
  /**
   * Fixed per request at construction, so every success from this instance carries the same flag.
   */
  final boolean isFromDail;

  QueryNemoByNumberCallback(RestApiAccessor accessor, Message message, boolean isFromDail)
  {
    this.accessor = accessor;
    this.message = message;
    this.isFromDail = isFromDail;
  }
  
  @Override
  public void onDone(HttpResponse2 response)
  {
    AppLog.info("queryUser onDone, response code:" + response.getCode());
    ByteBuffer buffer = response.getData();
    if (response.isSuccess())
    {
      this.message.arg1 = 200;
      SimpleNemoInfo info = ConfigEncoder.fromBuffer(buffer, SimpleNemoInfo.class);
      // Calling setFromDail on the parsed object fails if the parse returns null, such as for an
      // empty body.
      info.setFromDail(this.isFromDail);
      this.message.obj = info;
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
    // An exception and a real HTTP 500 both set arg1 to 500, so receivers tell them apart only by
    // obj being an Exception rather than a RestMessage.
    this.message.arg1 = 500;
    this.message.obj = exception;
    this.accessor.mListener.onRestApiResult(this.message);
  }
}
