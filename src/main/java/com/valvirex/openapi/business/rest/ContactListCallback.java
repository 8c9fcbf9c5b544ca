/*
 * Decodes the contact list reply and delivers it to the listener through the shared Message.
 * Success sets arg1 200 and puts the list in the Bundle. Failure sets the HTTP code with a
 * RestMessage in obj, and an exception sets 500 with the exception.
 */
package com.valvirex.openapi.business.rest;

import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import rest.data.RestMessage;

/**
 * On success the contact list goes into the Bundle under "business.response.list.data"; obj stays
 * unset.
 */
class ContactListCallback
  implements DownloadCallback
{
  final RestApiAccessor accessor;
  final Message message;

  ContactListCallback(RestApiAccessor accessor, Message message)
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
      // The cast needs fromJsonType to return an ArrayList, since putParcelableArrayList requires
      // one.
      ArrayList list = (ArrayList)ConfigEncoder.fromBufferType(buffer, TypeDefine.TYPE_CONTACT_LIST.getType());
      // Unlike the meeting room and friend request callbacks there is no null check here. A null
      // list is stored under the key, so the receiver gets null rather than a missing entry.
      this.message.getData().putParcelableArrayList("business.response.list.data", list);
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
    this.message.arg1 = 500;
    this.message.obj = exception;
    this.accessor.mListener.onRestApiResult(this.message);
  }
}
