/*
 * Wraps an Activity_UserConsigneeManage as an RxJava Action0 whose call runs its refresh method.
 * The constructor is private, so create is the only factory.
 */
package com.dalveria.activity;

import rx.functions.Action0;

final class ConsigneeManageRefreshAction implements Action0 {
    private final Activity_UserConsigneeManage activity;

    private ConsigneeManageRefreshAction(Activity_UserConsigneeManage functionWrapper) {
        this.activity = functionWrapper;
    }

    public static Action0 create(Activity_UserConsigneeManage functionWrapper) {
        return new ConsigneeManageRefreshAction(functionWrapper);
    }

    @Override
    public void call() {
        this.activity.refresh();
    }
}
