package com.dalveria.activity;

import rx.functions.Action1;

final class ShowErrorAction implements Action1 {
    private final MerchandiseSelectListener handler;

    private ShowErrorAction(MerchandiseSelectListener handler) {
        this.handler = handler;
    }

    @Override
    public void call(Object throwable) {
        MerchandiseSelectListener.reportError(this.handler, (Throwable) throwable);
    }

    public static Action1 create(MerchandiseSelectListener handler) {
        return new ShowErrorAction(handler);
    }
}
