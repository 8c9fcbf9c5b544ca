package com.dalveria.activity;

import rx.functions.Action0;

final class FinishLoadingAction implements Action0 {
    private final MerchandiseSelectListener handler;

    private FinishLoadingAction(MerchandiseSelectListener handler) {
        this.handler = handler;
    }

    @Override
    public void call() {
        this.handler.finishLoading();
    }

    public static Action0 create(MerchandiseSelectListener handler) {
        return new FinishLoadingAction(handler);
    }
}
