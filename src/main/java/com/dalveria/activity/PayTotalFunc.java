/*
 * Maps each click signal to the result of the pay screen's calculateTotal, letting that method
 * serve as a Func1 step in a stream.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class PayTotalFunc implements Func1 {
    private final Activity_MaintenancePay pay;

    private PayTotalFunc(Activity_MaintenancePay pay) {
        this.pay = pay;
    }

    public static Func1 create(Activity_MaintenancePay instance) {
        return new PayTotalFunc(instance);
    }

    public Object call(Object obj) {
        return this.pay.calculateTotal((Void) obj);
    }
}
