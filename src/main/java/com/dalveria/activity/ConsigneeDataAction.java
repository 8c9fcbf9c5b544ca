package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

/**
 * Forwards the emitted ApiResponse to onDataReceived on the held activity; any other type fails the
 * cast.
 */
final class ConsigneeDataAction implements Action1 {
    private final Activity_UserConsignee activity;

    private ConsigneeDataAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static Action1 create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeDataAction(functionWrapper);
    }

    @Override
    public void call(Object obj) {
        Activity_UserConsignee.onDataReceived(this.activity, (ApiResponse) obj);
    }
}
