package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

/**
 * Passes the select response to onSelectResult; the emitted value must be an ApiResponse or the
 * cast throws.
 */
final class ConsigneeSelectResultAction implements Action1 {
    private final Activity_UserConsignee activity;

    private ConsigneeSelectResultAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static Action1 create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeSelectResultAction(functionWrapper);
    }

    @Override
    public void call(Object obj) {
        Activity_UserConsignee.onSelectResult(this.activity, (ApiResponse) obj);
    }
}
