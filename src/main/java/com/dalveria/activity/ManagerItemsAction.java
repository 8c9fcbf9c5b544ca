package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class ManagerItemsAction implements Action1 {
    private final Activity_Manager manager;

    private ManagerItemsAction(Activity_Manager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object o) {
        Activity_Manager.loadStoreInfo(this.manager, ((ApiResponse) o));
    }

    public static Action1 create(Activity_Manager manager) {
        return new ManagerItemsAction(manager);
    }
}
