/*
 * RxJava Action1 that casts each emitted value to a View and passes it, with the held activity, to
 * onDeleteClicked. A value that is not a View throws ClassCastException.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

final class ConsigneeDeleteClickAction implements Action1 {
    private final Activity_UserConsignee activity;

    private ConsigneeDeleteClickAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static Action1 create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeDeleteClickAction(functionWrapper);
    }

    @Override
    public void call(Object obj) {
        Activity_UserConsignee.onDeleteClicked(this.activity, (View) obj);
    }
}
