/*
 * Binds a name fixed at creation to the pay screen's onPayNamed: each emitted value is cast to
 * ApiResponse and delivered together with that name, so separate instances share one handler while
 * each supplies its own name.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class PayNamedAction implements Action1 {
    private final Activity_MaintenancePay pay;
    private final String name;

    private PayNamedAction(Activity_MaintenancePay pay, String name) {
        this.pay = pay;
        this.name = name;
    }

    public static Action1 create(Activity_MaintenancePay instance, String str) {
        return new PayNamedAction(instance, str);
    }

    public void call(Object obj) {
        this.pay.onPayNamed(this.name, (ApiResponse) obj);
    }
}
