package com.dalveria.activity;

import android.view.View;

import rx.functions.Func1;

final class ModeCloseViewFunc implements Func1 {
    private final View view;

    private ModeCloseViewFunc(View view) {
        this.view = view;
    }

    @Override
    public Object call(Object voids) {
        return ModeDialogClickListener.getCloseView(view, ((Void) voids));
    }

    public static Func1 create(View view) {
        return new ModeCloseViewFunc(view);
    }
}
