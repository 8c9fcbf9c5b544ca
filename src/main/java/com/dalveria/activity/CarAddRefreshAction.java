/*
 * Wraps an Activity_CarAdd as an RxJava Action0 whose call runs that activity's refresh; the
 * constructor is private, so create is the only way to build one.
 */
package com.dalveria.activity;

import rx.functions.Action0;

final class CarAddRefreshAction implements Action0 {
    private final Activity_CarAdd activity;

    private CarAddRefreshAction(Activity_CarAdd functionWrapper) {
        this.activity = functionWrapper;
    }

    public static Action0 create(Activity_CarAdd functionWrapper) {
        return new CarAddRefreshAction(functionWrapper);
    }

    @Override
    public void call() {
        this.activity.refresh();
    }
}
