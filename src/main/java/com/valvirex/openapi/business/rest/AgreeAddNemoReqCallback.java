/*
 * Passes the result of agreeing to a nemo add request to the accessor's listener in the shared
 * Message. On success arg1 is 200 and obj is the nemoId string from the constructor. An HTTP
 * failure gives the code and a decoded RestMessage, and an exception gives 500 and the exception.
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
 * On success obj echoes the nemo number given at request time; the body is ignored.
 */
class AgreeAddNemoReqCallback
  implements DownloadCallback
{
  final RestApiAccessor accessor;
  final Message message;
  /**
   * Held as a String, unlike the long nemo ids in other callbacks, and handed back unchanged.
   */
  final String nemoId;

  AgreeAddNemoReqCallback(RestApiAccessor accessor, Message message, String nemoId)
  {
    this.accessor = accessor;
    this.message = message;
    this.nemoId = nemoId;
  }
  
  @Override
  public void onDone(HttpResponse2 response)
  {
    AppLog.info("agreeAddNemoReq onDone, response code:" + response.getCode());
    ByteBuffer buffer = response.getData();
    if (response.isSuccess())
    {
      this.message.arg1 = 200;
      this.message.obj = this.nemoId;
    }
    else
    {
      // On failure arg1 holds the status code and obj holds the parsed RestMessage.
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
