/*
 * Decodes the friend application list reply and passes it to the accessor's listener in the
 * Message given at construction. The list goes into the Bundle under the shared list key, while
 * obj is used only for the failure cases: a RestMessage with the HTTP code, or the exception with
 * 500. The full response is logged on entry, before the success check.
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
 * 同步好友申请列表
 */
class FriendInvitationListCallback implements DownloadCallback {
    /**
     * This callback delivers the friend application list and is handled the same way as the friend
     * request sync.
     */
    final RestApiAccessor accessor;
    /**
     * Filled in place and handed to the listener once per callback; on success obj keeps whatever
     * value the caller gave it.
     */
    final Message message;

    FriendInvitationListCallback(RestApiAccessor accessor, Message message) {
        this.accessor = accessor;
        this.message = message;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        // This log text is the same as the friend request sync callback's, so the two cannot be
        // told apart in logs.
        AppLog.info("syncContactsRequested onDone:" + resp);
        ByteBuffer rspData = resp.getData();
        if (resp.isSuccess()) {
            this.message.arg1 = 200;
            // The same TYPE_FRIENDREQ_LIST decoding is used as in the friend request sync.
            ArrayList nemoFriendReqList = (ArrayList) ConfigEncoder.fromBufferType(rspData, TypeDefine.TYPE_FRIENDREQ_LIST.getType());
            // A null decode means no Bundle entry, so listeners must allow the key to be missing.
            if (nemoFriendReqList != null) {
                this.message.getData().putParcelableArrayList("business.response.list.data", nemoFriendReqList);
            }
        } else {
            this.message.arg1 = resp.getCode();
            // On failure obj holds the RestMessage from the error body.
            this.message.obj = ConfigEncoder.fromBuffer(rspData, RestMessage.class);
        }
        this.accessor.mListener.onRestApiResult(this.message);
    }

    @Override
    public void onException(Exception e) {
        // Logged at error level here, while onDone logs at info level.
        AppLog.error("http error", e);
        this.message.arg1 = 500;
        this.message.obj = e;
        this.accessor.mListener.onRestApiResult(this.message);
    }
}
