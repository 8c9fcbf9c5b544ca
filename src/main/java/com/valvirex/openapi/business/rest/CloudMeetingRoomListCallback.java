/*
 * Decodes the cloud meeting room list and delivers it to the listener through the shared Message.
 * On success the list goes into the Bundle under business.response.list.data, not into obj, the
 * same key the other list callbacks use.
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
 * Callback for the cloud meeting room list; success sets arg1 to 200, otherwise arg1 carries the
 * HTTP code or 500 on an exception.
 */
class CloudMeetingRoomListCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    final Message message;

    CloudMeetingRoomListCallback(RestApiAccessor accessor, Message message) {
      this.accessor = accessor;
      this.message = message;
    }

    @Override
    public void onDone(HttpResponse2 response) {
      ByteBuffer buffer = response.getData();
      if (response.isSuccess()) {
        this.message.arg1 = 200;
        // The cast is needed because putParcelableArrayList takes an ArrayList.
        // TYPE_CLOUD_MEETING_ROOM_LIST tells the decoder which element type to build.
        ArrayList list = (ArrayList)ConfigEncoder.fromBufferType(buffer, TypeDefine.TYPE_CLOUD_MEETING_ROOM_LIST.getType());
        // When decoding yields null, the Bundle gets no list entry, so the receiver must treat a
        // missing key as an empty result.
        if (list != null)
          this.message.getData().putParcelableArrayList("business.response.list.data", list);
      } else {
        this.message.arg1 = response.getCode();
        // An error body is decoded as RestMessage and handed over in obj.
        RestMessage restMessage = ConfigEncoder.fromBuffer(buffer, RestMessage.class);
        this.message.obj = restMessage;
      }
      this.accessor.mListener.onRestApiResult(this.message);
    }

    @Override
    public void onException(Exception exception) {
      AppLog.error("http error", exception);
      // obj is an Exception on this path and a RestMessage on an HTTP failure, so receivers should
      // branch on arg1 before reading obj.
      this.message.arg1 = 500;
      this.message.obj = exception;
      this.accessor.mListener.onRestApiResult(this.message);
    }
  }
