package com.dalveria.activity;

import android.view.View;

import rx.functions.Func1;

final class ModeRootViewFunc implements Func1 {
    private final View view;

    private ModeRootViewFunc(View view) {
        this.view = view;
    }

    @Override
    public Object call(Object voids) {
        return ModeDialogClickListener.passView(view, ((Void) voids));
    }

    public static Func1 create(View view) {
        return new ModeRootViewFunc(view);
    }
}
