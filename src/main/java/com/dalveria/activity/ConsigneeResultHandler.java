package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

/**
 * Passes each emitted ApiResponse to the activity's handleResult; any other type fails the cast.
 */
final class ConsigneeResultHandler implements Action1 {
    private final Activity_UserConsignee activity;

    private ConsigneeResultHandler(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static Action1 create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeResultHandler(functionWrapper);
    }

    @Override
    public void call(Object obj) {
        this.activity.handleResult((ApiResponse) obj);
    }
}
