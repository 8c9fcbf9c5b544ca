package com.dalveria.activity;

import rx.functions.Action0;

final class ManagerRefreshAction2 implements Action0 {
    private final Activity_Manager manager;

    private ManagerRefreshAction2(Activity_Manager manager) {
        this.manager = manager;
    }

    @Override
    public void call() {
        this.manager.reloadData();
    }

    public static Action0 create(Activity_Manager manager) {
        return new ManagerRefreshAction2(manager);
    }
}
