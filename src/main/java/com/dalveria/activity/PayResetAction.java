/*
 * Passes each emitted Void signal to the pay screen's resetPay, adapting that method to an Action1
 * usable as a subscriber callback.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class PayResetAction implements Action1 {
    private final Activity_MaintenancePay pay;

    private PayResetAction(Activity_MaintenancePay pay) {
        this.pay = pay;
    }

    public static Action1 create(Activity_MaintenancePay instance) {
        return new PayResetAction(instance);
    }

    public void call(Object obj) {
        this.pay.resetPay((Void) obj);
    }
}
