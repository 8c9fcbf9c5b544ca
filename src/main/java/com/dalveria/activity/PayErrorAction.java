/*
 * Adapts the pay screen's onPayError to an Action1 for use as an error callback, casting each
 * emitted value to Throwable before the call.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class PayErrorAction implements Action1 {
    private final Activity_MaintenancePay pay;

    private PayErrorAction(Activity_MaintenancePay pay) {
        this.pay = pay;
    }

    public static Action1 create(Activity_MaintenancePay instance) {
        return new PayErrorAction(instance);
    }

    public void call(Object obj) {
        this.pay.onPayError((Throwable) obj);
    }
}
