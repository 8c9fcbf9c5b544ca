/*
 * Casts each emitted value to Throwable and hands it to the pay screen's onPayFailure, so that
 * method can serve as an RxJava error callback.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class PayFailureAction implements Action1 {
    private final Activity_MaintenancePay pay;

    private PayFailureAction(Activity_MaintenancePay pay) {
        this.pay = pay;
    }

    public static Action1 create(Activity_MaintenancePay instance) {
        return new PayFailureAction(instance);
    }

    public void call(Object obj) {
        this.pay.onPayFailure((Throwable) obj);
    }
}
