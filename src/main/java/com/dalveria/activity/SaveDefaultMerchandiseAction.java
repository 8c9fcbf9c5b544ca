package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class SaveDefaultMerchandiseAction implements Action1 {
    private final DefaultMerchandiseItemClickListener handler;
    private final int position;

    private SaveDefaultMerchandiseAction(DefaultMerchandiseItemClickListener handler,
                                         int position) {
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void call(Object response) {
        this.handler.saveDefaultMerchandise(position, (ApiResponse) response);
    }

    public static Action1 create(DefaultMerchandiseItemClickListener handler, int position) {
        return new SaveDefaultMerchandiseAction(handler, position);
    }
}
