package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Holds a JSONObject captured at creation and applies each ApiResponse to that object, not to an
 * activity.
 */
final class ConsigneeJsonAction implements Action1 {
    private final JSONObject json;

    private ConsigneeJsonAction(JSONObject json) {
        this.json = json;
    }

    public static Action1 create(JSONObject json) {
        return new ConsigneeJsonAction(json);
    }

    @Override
    public void call(Object obj) {
        Activity_UserConsignee.applyResult(json, (ApiResponse) obj);
    }
}
