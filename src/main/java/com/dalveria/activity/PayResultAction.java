/*
 * Adapts the pay screen's onPayResult to an Action1: each emitted value is cast to ApiResponse and
 * passed on, for use as a response subscriber callback.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class PayResultAction implements Action1 {
    private final Activity_MaintenancePay pay;

    private PayResultAction(Activity_MaintenancePay pay) {
        this.pay = pay;
    }

    public static Action1 create(Activity_MaintenancePay instance) {
        return new PayResultAction(instance);
    }

    public void call(Object obj) {
        this.pay.onPayResult((ApiResponse) obj);
    }
}
