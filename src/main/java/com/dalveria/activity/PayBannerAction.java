/*
 * Forwards each emitted value, cast to View, to the pay screen's onBannerClick, letting a view
 * stream drive that handler as an RxJava Action1.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

final class PayBannerAction implements Action1 {
    private final Activity_MaintenancePay pay;

    private PayBannerAction(Activity_MaintenancePay pay) {
        this.pay = pay;
    }

    public static Action1 create(Activity_MaintenancePay instance) {
        return new PayBannerAction(instance);
    }

    public void call(Object obj) {
        this.pay.onBannerClick((View) obj);
    }
}
