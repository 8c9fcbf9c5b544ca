/*
 * Raw Action1 that casts each emitted item to View and passes it with the held Activity_Manager to
 * onSecondaryViewClick; any other item throws ClassCastException.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

final class ManagerRowClickAction implements Action1 {
    private final Activity_Manager manager;

    private ManagerRowClickAction(Activity_Manager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object o) {
        Activity_Manager.onSecondaryViewClick(this.manager, ((View) o));
    }

    public static Action1 create(Activity_Manager manager) {
        return new ManagerRowClickAction(manager);
    }
}
