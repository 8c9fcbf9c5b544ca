/*
 * Reports the virtual-nemo list fetch to the accessor's listener through the caller's Message.
 * onDone logs the status. On success it decodes the body as List<UserDevice> via
 * VirtualNemoUserDeviceListType and puts it in obj with arg1 200; on failure it puts the status
 * and a decoded RestMessage there. An exception puts 500 and the Exception.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import java.nio.ByteBuffer;
import java.util.List;

import rest.data.RestMessage;

/**
 * On success obj is the parsed List<UserDevice>; a parse error here is not caught.
 */
class VirtualNemosCallback
  implements DownloadCallback
{
  final RestApiAccessor accessor;
  final Message message;

  VirtualNemosCallback(RestApiAccessor accessor, Message message)
  {
    this.accessor = accessor;
    this.message = message;
  }
  
  @Override
  public void onDone(HttpResponse2 response)
  {
    AppLog.info("getVirtualNemos onDone, response code:" + response.getCode());
    ByteBuffer buffer = response.getData();
    if (response.isSuccess())
    {
      this.message.arg1 = 200;
      // The subclass instance exists only to supply the full generic type to fromJsonType.
      List list = (List)ConfigEncoder.fromBufferType(buffer, new VirtualNemoUserDeviceListType(this).getType());
      // Receivers see a raw List; the parameterized decode type is what makes its items UserDevice
      // objects rather than generic maps, so casting each item to UserDevice holds.
      this.message.obj = list;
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
