/*
 * Wraps an Activity_UserConsignee as an RxJava Action0 whose call runs its retry method. The
 * constructor is private, so create is the only factory.
 */
package com.dalveria.activity;

import rx.functions.Action0;

final class ConsigneeRetryAction implements Action0 {
    private final Activity_UserConsignee activity;

    private ConsigneeRetryAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static Action0 create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeRetryAction(functionWrapper);
    }

    @Override
    public void call() {
        this.activity.retry();
    }
}
