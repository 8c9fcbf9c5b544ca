package com.dalveria.activity;

import rx.functions.Action1;

final class ManagerErrorAction implements Action1 {
    private final Activity_Manager manager;

    private ManagerErrorAction(Activity_Manager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object o) {
        Activity_Manager.onLoadFailed(this.manager, ((Throwable) o));
    }

    public static Action1 create(Activity_Manager manager) {
        return new ManagerErrorAction(manager);
    }
}
