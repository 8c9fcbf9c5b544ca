package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import app.json.ConfigEncoder;

import net.jalvovia.response.HttpResponse2;
import net.jalvovia.DownloadCallback;

import java.nio.ByteBuffer;

import rest.data.RestMessage;
import rest.data.po.CommunityRules;
import rest.data.po.NemoCircleOptRestData;

/**
 * 修改昵米成员权限
 */
class RestApiAccessor$40 implements DownloadCallback {
    final RestApiAccessor this$0;
    final Message val$message;
    final long val$memberId;
    final String val$memberType;
    final long val$nemoId;
    final CommunityRules[] val$rule;

    RestApiAccessor$40(RestApiAccessor this$0, Message message, long memberId, String memberType, long nemoId, CommunityRules[] rule) {
        this.this$0 = this$0;
        this.val$message = message;
        this.val$memberId = memberId;
        this.val$memberType = memberType;
        this.val$nemoId = nemoId;
        this.val$rule = rule;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        // The response code is logged before branching, so failed and successful calls leave the
        // same trace.
        AppLog.info("change memember auth onDone, response code:" + resp.getCode());
        ByteBuffer rspData = resp.getData();
        // On success the server body is not read; the result is rebuilt from the values captured
        // when the request was made.
        if (resp.isSuccess()) {
            // 200 is set by hand rather than copied from the response, so listeners can test for
            // one fixed value on every success.
            this.val$message.arg1 = 200;
            NemoCircleOptRestData nemoCircleOptRestData = new NemoCircleOptRestData();
            nemoCircleOptRestData.setMemberId(this.val$memberId);
            nemoCircleOptRestData.setMemberType(this.val$memberType);
            nemoCircleOptRestData.setNemoId(this.val$nemoId);
            nemoCircleOptRestData.setRules(this.val$rule);
            // The listener receives the member id, member type, nemo id and rules that were sent,
            // which lets it update local state without another query.
            this.val$message.obj = nemoCircleOptRestData;
        } else {
            // On failure the real HTTP code is passed on and the body is decoded as a RestMessage
            // carrying the server's error details.
            this.val$message.arg1 = resp.getCode();
            this.val$message.obj = ConfigEncoder.fromBuffer(rspData, RestMessage.class);
        }
        this.this$0.mListener.onRestApiResult(this.val$message);
    }

    @Override
    public void onException(Exception e) {
        AppLog.error("http error", e);
        // A transport exception is reported as 500 with the exception itself in obj, so listeners
        // see one shape for every failure.
        this.val$message.arg1 = 500;
        this.val$message.obj = e;
        this.this$0.mListener.onRestApiResult(this.val$message);
    }
}
