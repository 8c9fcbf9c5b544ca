package com.dalveria.activity;

import rx.functions.Action0;

/**
 * Adapts the pay screen's refreshData to an Action0 for use as a completion or subscribe callback.
 */
final class PayFinishAction implements Action0 {
    private final Activity_MaintenancePay pay;

    private PayFinishAction(Activity_MaintenancePay pay) {
        this.pay = pay;
    }

    public static Action0 create(Activity_MaintenancePay instance) {
        return new PayFinishAction(instance);
    }

    public void call() {
        this.pay.refreshData();
    }
}
