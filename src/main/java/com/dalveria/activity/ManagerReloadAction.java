/*
 * Action0 that calls reloadData on the held Activity_Manager whenever a stream fires it, for
 * example from a finallyDo step.
 */
package com.dalveria.activity;

import rx.functions.Action0;

final class ManagerReloadAction implements Action0 {
    private final Activity_Manager manager;

    private ManagerReloadAction(Activity_Manager manager) {
        this.manager = manager;
    }

    @Override
    public void call() {
        this.manager.reloadData();
    }

    public static Action0 create(Activity_Manager manager) {
        return new ManagerReloadAction(manager);
    }
}
