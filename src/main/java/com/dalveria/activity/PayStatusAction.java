/*
 * Adapts the pay screen's onPayStatus to an Action1: each emitted value is cast to ApiResponse and
 * handed over, for use as a response subscriber callback.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class PayStatusAction implements Action1 {
    private final Activity_MaintenancePay pay;

    private PayStatusAction(Activity_MaintenancePay pay) {
        this.pay = pay;
    }

    public static Action1 create(Activity_MaintenancePay instance) {
        return new PayStatusAction(instance);
    }

    public void call(Object obj) {
        this.pay.onPayStatus((ApiResponse) obj);
    }
}
