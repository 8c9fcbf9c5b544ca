/*
 * RxJava Action1 that casts each emitted value to a Throwable and passes it, with the held
 * Activity_UserConsigneeManage, to its static onRequestError. Any other type fails the cast.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class ConsigneeManageErrorAction implements Action1 {
    private final Activity_UserConsigneeManage activity;

    private ConsigneeManageErrorAction(Activity_UserConsigneeManage functionWrapper) {
        this.activity = functionWrapper;
    }

    public static Action1 create(Activity_UserConsigneeManage functionWrapper) {
        return new ConsigneeManageErrorAction(functionWrapper);
    }

    @Override
    public void call(Object obj) {
        Activity_UserConsigneeManage.onRequestError(this.activity, (Throwable) obj);
    }
}
