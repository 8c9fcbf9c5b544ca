package com.dalveria.activity;

import rx.functions.Action1;

/**
 * RxJava Action1 that casts each emitted value to a Throwable and passes it, with the held
 * activity, to onLoadError. Any other type fails the cast.
 */
final class ConsigneeLoadErrorAction implements Action1 {
    private final Activity_UserConsignee activity;

    private ConsigneeLoadErrorAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static Action1 create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeLoadErrorAction(functionWrapper);
    }

    @Override
    public void call(Object obj) {
        Activity_UserConsignee.onLoadError(this.activity, (Throwable) obj);
    }
}
