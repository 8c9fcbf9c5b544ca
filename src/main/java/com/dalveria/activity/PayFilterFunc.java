/*
 * Maps each click signal to the result of the pay screen's filterPay, letting that method act as a
 * Func1 step in a stream.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class PayFilterFunc implements Func1 {
    private final Activity_MaintenancePay pay;

    private PayFilterFunc(Activity_MaintenancePay pay) {
        this.pay = pay;
    }

    public static Func1 create(Activity_MaintenancePay instance) {
        return new PayFilterFunc(instance);
    }

    public Object call(Object obj) {
        return this.pay.filterPay((Void) obj);
    }
}
