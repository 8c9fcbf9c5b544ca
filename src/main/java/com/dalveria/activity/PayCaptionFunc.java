package com.dalveria.activity;

import android.view.View;

import rx.functions.Func1;

/**
 * Maps a click event to a caption view fixed at creation, through the screen's mapContextView.
 */
final class PayCaptionFunc implements Func1 {
    private final View view;

    private PayCaptionFunc(View view) {
        this.view = view;
    }

    public static Func1 create(View instance) {
        return new PayCaptionFunc(instance);
    }

    public Object call(Object obj) {
        return Activity_MaintenancePay.mapContextView(this.view, (Void) obj);
    }
}
