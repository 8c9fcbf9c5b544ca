/*
 * Decodes a file list reply with the VOD file list type and hands it to the accessor's listener
 * through the given Message. On success arg1 is 200 and the list, if decoded, sits in the Bundle.
 * On failure obj is the RestMessage and arg1 the HTTP code. On an exception arg1 is 500 and obj
 * the exception. The id captured at construction serves only the log line written after either
 * branch.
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
 * Callback for a VOD file list; success puts the list into the Bundle under the shared list key
 * rather than into obj.
 */
class FavoriteFileListCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    final Message message;
    final long nemoId;

    FavoriteFileListCallback(RestApiAccessor accessor, Message message, long nemoId) {
      this.accessor = accessor;
      this.message = message;
      this.nemoId = nemoId;
    }

    @Override
    public void onDone(HttpResponse2 response) {
      ByteBuffer buffer = response.getData();
      // obj is not written on success, so it still holds whatever the caller set before the
      // request.
      if (response.isSuccess()) {
        this.message.arg1 = 200;
        ArrayList list = (ArrayList)ConfigEncoder.fromBufferType(buffer, TypeDefine.TYPE_VOD_FILE_LIST.getType());
        // A null decode leaves the key absent; arg1 is 200 either way.
        if (list != null)
          this.message.getData().putParcelableArrayList("business.response.list.data", list);
      } else {
        this.message.arg1 = response.getCode();
        RestMessage restMessage = ConfigEncoder.fromBuffer(buffer, RestMessage.class);
        this.message.obj = restMessage;
      }
      // nemoId is only logged and never put into the message.
      AppLog.info("ai srf rp : " + this.nemoId);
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
