/*
 * RxJava Action1 that casts each emitted value to a Throwable and passes it, with the held
 * activity, to onSaveError. Any other type fails the cast.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class ConsigneeSaveErrorAction implements Action1 {
    private final Activity_UserConsignee activity;

    private ConsigneeSaveErrorAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static Action1 create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeSaveErrorAction(functionWrapper);
    }

    @Override
    public void call(Object obj) {
        Activity_UserConsignee.onSaveError(this.activity, (Throwable) obj);
    }
}
