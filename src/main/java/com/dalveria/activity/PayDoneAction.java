/*
 * Passes each emitted Void signal to the pay screen's onPayDone, adapting that method to an
 * Action1 for use as a subscriber callback.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class PayDoneAction implements Action1 {
    private final Activity_MaintenancePay pay;

    private PayDoneAction(Activity_MaintenancePay pay) {
        this.pay = pay;
    }

    public static Action1 create(Activity_MaintenancePay instance) {
        return new PayDoneAction(instance);
    }

    public void call(Object obj) {
        this.pay.onPayDone((Void) obj);
    }
}
