/*
 * Delivers the result of a favorite-file request to the accessor's listener by filling the given
 * Message. Both ids are captured when the callback is built and returned as a list on success, so
 * the listener can match the result without parsing the reply. Failures carry the server's
 * RestMessage, and exceptions carry themselves under 500.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import rest.data.RestMessage;

/**
 * On success obj is a two-element list in fixed order: index 0 favoriteId, index 1 fileId.
 * Receivers depend on that order.
 */
class DeleteFavoriteFileCallback
  implements DownloadCallback
{
  final RestApiAccessor accessor;
  final Message message;
  final long favoriteId;
  final long fileId;

  DeleteFavoriteFileCallback(RestApiAccessor accessor, Message message, long favoriteId, long fileId)
  {
    this.accessor = accessor;
    this.message = message;
    this.favoriteId = favoriteId;
    this.fileId = fileId;
  }
  
  @Override
  public void onDone(HttpResponse2 response)
  {
    ByteBuffer buffer = response.getData();
    if (response.isSuccess())
    {
      this.message.arg1 = 200;
      // Raw List of boxed Longs; for example favoriteId 7 and fileId 42 give [7L, 42L].
      List list = new ArrayList();
      list.add(Long.valueOf(this.favoriteId));
      list.add(Long.valueOf(this.fileId));
      this.message.obj = list;
    }
    else
    {
      // On failure arg1 holds the status code and obj holds the parsed RestMessage.
      this.message.arg1 = response.getCode();
      RestMessage restMessage = ConfigEncoder.fromBuffer(buffer, RestMessage.class);
      this.message.obj = restMessage;
    }
    // Reached from both branches, so every onDone ends in exactly one delivery.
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
