package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class LoadMerchandiseAction implements Action1 {
    private final MerchandiseSelectListener handler;

    private LoadMerchandiseAction(MerchandiseSelectListener handler) {
        this.handler = handler;
    }

    @Override
    public void call(Object response) {
        this.handler.queryMerchandise((ApiResponse) response);
    }

    public static Action1 create(MerchandiseSelectListener handler) {
        return new LoadMerchandiseAction(handler);
    }
}
