/*
 * Binds Activity_UserConsignee.reload to an Action0 so a stream can call it without an item; each
 * instance holds one activity reference and is built only through create().
 */
package com.dalveria.activity;

import rx.functions.Action0;

/**
 * Action0 that calls the activity's reload when the stream fires, for example on completion or
 * subscribe.
 */
final class ConsigneeListReloadAction implements Action0 {
    private final Activity_UserConsignee activity;

    private ConsigneeListReloadAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static Action0 create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeListReloadAction(functionWrapper);
    }

    @Override
    public void call() {
        this.activity.reload();
    }
}
