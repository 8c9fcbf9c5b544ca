package com.dalveria.activity;

import rx.functions.Action0;

final class ManagerRefreshAction implements Action0 {
    private final Activity_Manager manager;

    private ManagerRefreshAction(Activity_Manager manager) {
        this.manager = manager;
    }

    @Override
    public void call() {
        this.manager.refresh();
    }

    public static Action0 create(Activity_Manager manager) {
        return new ManagerRefreshAction(manager);
    }
}
