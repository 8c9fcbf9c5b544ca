/*
 * Decodes the reply to an add-or-bind-by-code request into the shared Message. When
 * isCheckVirtualNemo is set, the body is first read as a list of UserDevice, and a non-empty list
 * is delivered with arg2 4111. Otherwise, or when that yields nothing, the body is read as one
 * SimpleNemoInfo. An info with an admin goes out as obj, while one without an admin gives obj
 * Integer 0 and arg2 4111. So arg2 4111 can come with either a List or 0, and receivers must check
 * obj's type.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

import rest.data.RestMessage;
import rest.data.SimpleNemoInfo;

/**
 * Reports the add-or-bind result through the shared message: arg1 carries 200 on success, the HTTP
 * code on failure, or 500 when the request threw.
 */
class AddOrBindNemoByCodeCallback
  implements DownloadCallback
{
  final RestApiAccessor accessor;
  /**
   * Set by the caller to ask for the list form of the reply first.
   */
  final boolean isCheckVirtualNemo;
  final Message message;

  AddOrBindNemoByCodeCallback(RestApiAccessor accessor, boolean isCheckVirtualNemo, Message message)
  {
    this.accessor = accessor;
    this.isCheckVirtualNemo = isCheckVirtualNemo;
    this.message = message;
  }
  
  @Override
  public void onDone(HttpResponse2 response)
  {
    AppLog.info("doAddOrBindNemoByCode onDone, response code:" + response.getCode() + ", " + this.isCheckVirtualNemo);
    ByteBuffer buffer = response.getData();
    if (response.isSuccess())
    {
      this.message.arg1 = 200;
      List list = null;
      if (this.isCheckVirtualNemo)
      {
        try
        {
          // A JSON list is tried only when the flag is set; a parse failure leaves list null so
          // the single-object parse below runs instead.
          list = (List)ConfigEncoder.fromBufferType(buffer, new AddOrBindUserDeviceListType(this).getType());
          this.message.obj = list;
          this.message.arg2 = 4111;
        }
        catch (Exception e)
        {
          // rewind so the payload can be parsed again as a single nemo below
          ((Buffer)buffer).rewind();
          AppLog.error("failed to converto to List<UserDevice>", e);
        }
      }
      // An empty list is treated like a failed list parse, so the same bytes are read again as one
      // SimpleNemoInfo.
      if ((list == null) || (list.size() == 0))
      {
        SimpleNemoInfo info = ConfigEncoder.fromBuffer(buffer, SimpleNemoInfo.class);
        // A null or empty admin sends back Integer 0 with arg2 4111 instead of the info object.
        if ((info.getAdmin() != null) && (!info.getAdmin().equals("")))
        {
          // If an empty list was parsed first, arg2 is already 4111 at this point and is not
          // reset, so an info object can arrive with arg2 4111.
          this.message.obj = info;
        }
        else
        {
          this.message.obj = new Integer(0);
          this.message.arg2 = 4111;
        }
      }
    }
    else
    {
      this.message.arg1 = response.getCode();
      RestMessage restMessage = ConfigEncoder.fromBuffer(response.getData(), RestMessage.class);
      this.message.obj = restMessage;
    }
    // Every path ends in exactly one listener call, with the message filled in for that outcome.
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
