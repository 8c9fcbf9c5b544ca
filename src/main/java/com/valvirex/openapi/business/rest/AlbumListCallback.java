/*
 * Decodes an album list reply for one nemo and passes it to the listener in the shared Message.
 * Success puts the list in obj and the nemo id in arg2, so a receiver with several requests open
 * can tell which nemo a list belongs to. Failures give the HTTP code with a RestMessage, and
 * exceptions give 500.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.DownloadCallback;

import net.jalvovia.response.HttpResponse2;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import rest.data.RestMessage;

/**
 * Callback for an album list keyed by the requesting nemoId.
 */
class AlbumListCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    final Message message;
    final long nemoId;

    AlbumListCallback(RestApiAccessor accessor, Message message, long nemoId) {
      this.accessor = accessor;
      this.message = message;
      this.nemoId = nemoId;
    }

    @Override
    public void onDone(HttpResponse2 response) {
      ByteBuffer buffer = response.getData();
      if (response.isSuccess()) {
        this.message.arg1 = 200;
        ArrayList list = (ArrayList)ConfigEncoder.fromBufferType(buffer, TypeDefine.TYPE_ALBUM_LIST.getType());
        // The decoded list goes straight into obj even if decoding returned null.
        this.message.obj = list;
        // The long nemoId is narrowed to int for arg2, so ids beyond the int range arrive
        // truncated.
        this.message.arg2 = (int)this.nemoId;
      } else {
        this.message.arg1 = response.getCode();
        RestMessage restMessage = ConfigEncoder.fromBuffer(buffer, RestMessage.class);
        this.message.obj = restMessage;
      }
      // The id is logged on both paths, but arg2 is set only on success, so a failed reply does
      // not say which nemo it was for.
      AppLog.info("ai sa rp : " + this.nemoId);
      this.accessor.mListener.onRestApiResult(this.message);
    }

    @Override
    public void onException(Exception exception) {
      AppLog.error("http error", exception);
      this.message.arg1 = 500;
      this.message.obj = exception;
      this.accessor.mListener.onRestApiResult(this.message);
    }
  }
