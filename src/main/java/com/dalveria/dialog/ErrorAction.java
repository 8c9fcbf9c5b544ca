/*
 * Shared singleton error action for Dialog_City's area loading stream. It casts the error to
 * Throwable and passes it to Dialog_City.handleError, whose body is empty.
 */
package com.dalveria.dialog;

import rx.functions.Action1;

final class ErrorAction implements Action1 {

    private static final ErrorAction INSTANCE = new ErrorAction();

    private ErrorAction() {
    }

    public static Action1 instance() {
        return INSTANCE;
    }

    @Override
    public void call(Object error) {
        Dialog_City.handleError((Throwable) error);
    }
}
