package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

final class ManagerViewAction3 implements Action1 {
    private final Activity_Manager manager;

    private ManagerViewAction3(Activity_Manager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object o) {
        Activity_Manager.onTertiaryViewClick(this.manager, ((View) o));
    }

    public static Action1 create(Activity_Manager manager) {
        return new ManagerViewAction3(manager);
    }
}
