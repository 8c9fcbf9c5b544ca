/*
 * Maps each click signal to the result of Activity_MaintenancePay.getPayImage for the ImageView
 * captured at creation; the click value itself carries nothing.
 */
package com.dalveria.activity;

import android.widget.ImageView;

import rx.functions.Func1;

final class PayImageFunc implements Func1 {
    private final ImageView view;

    private PayImageFunc(ImageView view) {
        this.view = view;
    }

    public static Func1 create(ImageView instance) {
        return new PayImageFunc(instance);
    }

    public Object call(Object obj) {
        return Activity_MaintenancePay.getPayImage(this.view, (Void) obj);
    }
}
