package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class RefreshMerchandiseAction implements Action1 {
    private final DefaultMerchandiseItemClickListener handler;

    private RefreshMerchandiseAction(DefaultMerchandiseItemClickListener handler) {
        this.handler = handler;
    }

    @Override
    public void call(Object result) {
        DefaultMerchandiseItemClickListener.deliverRefresh(this.handler, (ApiResponse) result);
    }

    public static Action1 create(DefaultMerchandiseItemClickListener handler) {
        return new RefreshMerchandiseAction(handler);
    }
}
