package com.dalveria.activity;

import rx.functions.Action0;

final class HideLoadingAction implements Action0 {
    private final DefaultMerchandiseItemClickListener handler;

    private HideLoadingAction(DefaultMerchandiseItemClickListener handler) {
        this.handler = handler;
    }

    @Override
    public void call() {
        this.handler.finishLoading();
    }

    public static Action0 create(DefaultMerchandiseItemClickListener handler) {
        return new HideLoadingAction(handler);
    }
}
