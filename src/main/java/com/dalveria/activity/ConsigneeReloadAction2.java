package com.dalveria.activity;

import rx.functions.Action0;

/**
 * Action0 that calls the activity's reload when the stream fires, for example on completion or
 * subscribe.
 */
final class ConsigneeReloadAction2 implements Action0 {
    private final Activity_UserConsignee activity;

    private ConsigneeReloadAction2(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static Action0 create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeReloadAction2(functionWrapper);
    }

    @Override
    public void call() {
        this.activity.reload();
    }
}
