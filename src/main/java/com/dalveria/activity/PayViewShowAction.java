package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

/**
 * Forwards the emitted view to the pay screen's onPayShow.
 */
final class PayViewShowAction implements Action1 {
    private final Activity_MaintenancePay pay;

    private PayViewShowAction(Activity_MaintenancePay pay) {
        this.pay = pay;
    }

    public static Action1 create(Activity_MaintenancePay instance) {
        return new PayViewShowAction(instance);
    }

    public void call(Object obj) {
        this.pay.onPayShow((View) obj);
    }
}
