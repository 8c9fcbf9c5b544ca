/*
 * Reports the outcome of a request that changes one member's permissions, delivering it to the
 * accessor's listener through the given Message. The member id, member type, nemo id and rules
 * sent with the request are captured at construction, so a success can be described without
 * parsing the reply. Failures use the decoded RestMessage or the exception. Every path fills arg1
 * and obj and ends with exactly one onRestApiResult call.
 */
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
class MemberPrivacyCallback implements DownloadCallback {
    final RestApiAccessor accessor;
    final Message message;
    final long memberId;
    /**
     * Passed through to the result as given, including null.
     */
    final String memberType;
    final long nemoId;
    /**
     * Stored by reference here, not copied, so a caller that changes the array before the reply
     * arrives changes what gets reported.
     */
    final CommunityRules[] rule;

    MemberPrivacyCallback(RestApiAccessor accessor, Message message, long memberId, String memberType, long nemoId, CommunityRules[] rule) {
        this.accessor = accessor;
        this.message = message;
        this.memberId = memberId;
        this.memberType = memberType;
        this.nemoId = nemoId;
        this.rule = rule;
    }

    @Override
    public void onDone(HttpResponse2 resp) {
        // The response code is logged before branching, so failed and successful calls leave the
        // same trace.
        AppLog.info("change memember auth onDone, response code:" + resp.getCode());
        // Read before branching but used only on the failure path.
        ByteBuffer rspData = resp.getData();
        // On success the server body is not read; the result is rebuilt from the values captured
        // when the request was made.
        if (resp.isSuccess()) {
            // 200 is set by hand rather than copied from the response, so listeners can test for
            // one fixed value on every success.
            this.message.arg1 = 200;
            // A new object is built for each reply, so a listener that keeps it does not see it
            // changed by a later callback.
            NemoCircleOptRestData nemoCircleOptRestData = new NemoCircleOptRestData();
            nemoCircleOptRestData.setMemberId(this.memberId);
            nemoCircleOptRestData.setMemberType(this.memberType);
            nemoCircleOptRestData.setNemoId(this.nemoId);
            nemoCircleOptRestData.setRules(this.rule);
            // The listener receives the member id, member type, nemo id and rules that were sent,
            // which lets it update local state without another query.
            this.message.obj = nemoCircleOptRestData;
        } else {
            // On failure the real HTTP code is passed on and the body is decoded as a RestMessage
            // carrying the server's error details.
            this.message.arg1 = resp.getCode();
            this.message.obj = ConfigEncoder.fromBuffer(rspData, RestMessage.class);
        }
        this.accessor.mListener.onRestApiResult(this.message);
    }

    @Override
    public void onException(Exception e) {
        AppLog.error("http error", e);
        // A transport exception is reported as 500 with the exception itself in obj, so listeners
        // see one shape for every failure.
        this.message.arg1 = 500;
        this.message.obj = e;
        this.accessor.mListener.onRestApiResult(this.message);
    }
}
