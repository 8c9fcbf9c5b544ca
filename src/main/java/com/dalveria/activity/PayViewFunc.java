package com.dalveria.activity;

import android.view.View;

import rx.functions.Func1;

/**
 * Maps a click event to a view fixed at creation, through the screen's mapCheckView.
 */
final class PayViewFunc implements Func1 {
    private final View view;

    private PayViewFunc(View view) {
        this.view = view;
    }

    public static Func1 create(View instance) {
        return new PayViewFunc(instance);
    }

    public Object call(Object obj) {
        return Activity_MaintenancePay.mapCheckView(this.view, (Void) obj);
    }
}
