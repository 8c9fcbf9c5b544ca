/*
 * Maps each click signal to whatever the pay screen's checkPay returns for it, letting checkPay
 * serve as an RxJava Func1 step in a click stream.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class PayCheckFunc implements Func1 {
    private final Activity_MaintenancePay pay;

    private PayCheckFunc(Activity_MaintenancePay pay) {
        this.pay = pay;
    }

    public static Func1 create(Activity_MaintenancePay instance) {
        return new PayCheckFunc(instance);
    }

    public Object call(Object obj) {
        return this.pay.checkPay((Void) obj);
    }
}
