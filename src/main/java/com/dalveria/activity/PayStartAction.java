package com.dalveria.activity;

import rx.functions.Action0;

/**
 * Adapts the pay screen's reloadData to an Action0 for use as a start or subscribe callback.
 */
final class PayStartAction implements Action0 {
    private final Activity_MaintenancePay pay;

    private PayStartAction(Activity_MaintenancePay pay) {
        this.pay = pay;
    }

    public static Action0 create(Activity_MaintenancePay instance) {
        return new PayStartAction(instance);
    }

    public void call() {
        this.pay.reloadData();
    }
}
