package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class ShowItemsAction implements Action1 {
    private final MerchandiseSelectListener handler;

    private ShowItemsAction(MerchandiseSelectListener handler) {
        this.handler = handler;
    }

    @Override
    public void call(Object response) {
        MerchandiseSelectListener.deliverItems(this.handler, (ApiResponse) response);
    }

    public static Action1 create(MerchandiseSelectListener handler) {
        return new ShowItemsAction(handler);
    }
}
