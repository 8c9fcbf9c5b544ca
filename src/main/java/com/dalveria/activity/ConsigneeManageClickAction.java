/*
 * RxJava Action1 that casts each emitted value to a View and passes it, with the held
 * Activity_UserConsigneeManage, to that class's static onViewClicked. Any other type fails the
 * cast.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

final class ConsigneeManageClickAction implements Action1 {
    private final Activity_UserConsigneeManage activity;

    private ConsigneeManageClickAction(Activity_UserConsigneeManage functionWrapper) {
        this.activity = functionWrapper;
    }

    public static Action1 create(Activity_UserConsigneeManage functionWrapper) {
        return new ConsigneeManageClickAction(functionWrapper);
    }

    @Override
    public void call(Object obj) {
        Activity_UserConsigneeManage.onViewClicked(this.activity, (View) obj);
    }
}
