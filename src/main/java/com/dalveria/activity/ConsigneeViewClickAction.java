/*
 * RxJava Action1 that casts each emitted value to a View and passes it, with the held activity, to
 * the static onViewClicked. Any other type fails the cast.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

final class ConsigneeViewClickAction implements Action1 {
    private final Activity_UserConsignee activity;

    private ConsigneeViewClickAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static Action1 create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeViewClickAction(functionWrapper);
    }

    @Override
    public void call(Object obj) {
        Activity_UserConsignee.onViewClicked(this.activity, (View) obj);
    }
}
