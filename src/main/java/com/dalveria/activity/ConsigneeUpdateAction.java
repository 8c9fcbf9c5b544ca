package com.dalveria.activity;

import rx.functions.Action0;

/**
 * Wraps an Activity_UserConsignee as an RxJava Action0 whose call runs its update method. The
 * constructor is private, so create is the only factory.
 */
final class ConsigneeUpdateAction implements Action0 {
    private final Activity_UserConsignee activity;

    private ConsigneeUpdateAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static Action0 create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeUpdateAction(functionWrapper);
    }

    @Override
    public void call() {
        this.activity.update();
    }
}
