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
class RestApiAccessor$5 implements DownloadCallback {
    /**
     * This callback delivers friend requests through the Bundle list key.
     */
    final RestApiAccessor this$0;
    final Message val$message;

    RestApiAccessor$5(RestApiAccessor this$0, Message message) {
        this.this$0 = this$0;
        this.val$message = message;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        // The whole response is logged before it is parsed.
        AppLog.info("syncContactsRequested onDone:" + resp);
        ByteBuffer rspData = resp.getData();
        if (resp.isSuccess()) {
            this.val$message.arg1 = 200;
            // The body is decoded as the friend request list type from TypeDefine.
            ArrayList nemoFriendReqList = (ArrayList) ConfigEncoder.fromBufferType(rspData, TypeDefine.TYPE_FRIENDREQ_LIST.getType());
            // A null result leaves the Bundle without the key while arg1 is still 200.
            if (nemoFriendReqList != null) {
                // This uses the shared list key, the same one the other list callbacks use.
                this.val$message.getData().putParcelableArrayList("business.response.list.data", nemoFriendReqList);
            }
        } else {
            this.val$message.arg1 = resp.getCode();
            // On failure obj carries the server's RestMessage.
            this.val$message.obj = ConfigEncoder.fromBuffer(rspData, RestMessage.class);
        }
        this.this$0.mListener.onRestApiResult(this.val$message);
    }

    @Override
    public void onException(Exception e) {
        AppLog.error("http error", e);
        this.val$message.arg1 = 500;
        this.val$message.obj = e;
        this.this$0.mListener.onRestApiResult(this.val$message);
    }
}
