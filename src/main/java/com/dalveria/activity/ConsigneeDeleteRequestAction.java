/*
 * Adapts the static Activity_UserConsignee.deleteAddress to a raw RxJava Action1, holding the
 * activity it was created for and passing it along with each emitted item; instances come only
 * from create().
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

/**
 * Passes a response to the activity's result handler; the emitted object must be an ApiResponse or
 * the cast throws.
 */
final class ConsigneeDeleteRequestAction implements Action1 {
    private final Activity_UserConsignee activity;

    private ConsigneeDeleteRequestAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static Action1 create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeDeleteRequestAction(functionWrapper);
    }

    @Override
    public void call(Object obj) {
        Activity_UserConsignee.deleteAddress(this.activity, (ApiResponse) obj);
    }
}
