package com.dalveria.activity;

import rx.functions.Func1;

/**
 * Maps a click event to the result of the pay screen's getCouponGetLayout.
 */
final class PayLoadFunc implements Func1 {
    private final Activity_MaintenancePay pay;

    private PayLoadFunc(Activity_MaintenancePay pay) {
        this.pay = pay;
    }

    public static Func1 create(Activity_MaintenancePay instance) {
        return new PayLoadFunc(instance);
    }

    public Object call(Object obj) {
        return this.pay.getCouponGetLayout((Void) obj);
    }
}
