package com.dalveria.activity;

import android.view.View;

import rx.functions.Func1;

final class ManagerViewFunc implements Func1 {
    private final View view;

    private ManagerViewFunc(View view) {
        this.view = view;
    }

    @Override
    public Object call(Object o) {
        return Activity_Manager.mapViewClick(this.view, ((Void) o));
    }

    public static Func1 create(View view) {
        return new ManagerViewFunc(view);
    }
}
