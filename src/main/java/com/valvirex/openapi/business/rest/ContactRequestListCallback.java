/*
 * Decodes the pending friend request list and hands it to the listener through the shared Message.
 * Success sets arg1 200 and stores the list in the Bundle. An HTTP failure sets the code with a
 * RestMessage in obj, and an exception sets 500 with the exception.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import rest.data.RestMessage;

/**
 * 同步好友请求
 */
class ContactRequestListCallback implements DownloadCallback {
    /**
     * This callback delivers friend requests through the Bundle list key.
     */
    final RestApiAccessor accessor;
    final Message message;

    ContactRequestListCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        // The whole response is logged before it is parsed.
        AppLog.info("syncContactsRequested onDone:" + resp);
        // The buffer is taken once and used by whichever branch runs.
        ByteBuffer rspData = resp.getData();
        if (resp.isSuccess()) {
            this.message.arg1 = 200;
            // The body is decoded as the friend request list type from TypeDefine.
            ArrayList nemoFriendReqList = (ArrayList) ConfigEncoder.fromBufferType(rspData, TypeDefine.TYPE_FRIENDREQ_LIST.getType());
            // A null result leaves the Bundle without the key while arg1 is still 200.
            if (nemoFriendReqList != null) {
                // This uses the shared list key, the same one the other list callbacks use.
                this.message.getData().putParcelableArrayList("business.response.list.data", nemoFriendReqList);
            }
        } else {
            this.message.arg1 = resp.getCode();
            // On failure obj carries the server's RestMessage.
            this.message.obj = ConfigEncoder.fromBuffer(rspData, RestMessage.class);
        }
        // The listener is called on every path, including a success that produced no list.
        this.accessor.mListener.onRestApiResult(this.message);
    }

    @Override
    public void onException(Exception e) {
        AppLog.error("http error", e);
        // obj is set only on failure paths, so on success a receiver must read the Bundle rather
        // than obj.
        this.message.arg1 = 500;
        this.message.obj = e;
        this.accessor.mListener.onRestApiResult(this.message);
    }
}
