package com.dalveria.activity;

import rx.functions.Action1;

final class ReportErrorAction implements Action1 {
    private final DefaultMerchandiseItemClickListener handler;

    private ReportErrorAction(DefaultMerchandiseItemClickListener handler) {
        this.handler = handler;
    }

    @Override
    public void call(Object throwable) {
        DefaultMerchandiseItemClickListener.deliverError(this.handler, (Throwable) throwable);
    }

    public static Action1 create(DefaultMerchandiseItemClickListener handler) {
        return new ReportErrorAction(handler);
    }
}
