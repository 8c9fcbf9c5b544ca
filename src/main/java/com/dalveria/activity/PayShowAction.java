/*
 * Forwards each emitted value, cast to View, to the pay screen's onShowClick, adapting that click
 * handler to an Action1 for a view event stream.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

final class PayShowAction implements Action1 {
    private final Activity_MaintenancePay pay;

    private PayShowAction(Activity_MaintenancePay pay) {
        this.pay = pay;
    }

    public static Action1 create(Activity_MaintenancePay instance) {
        return new PayShowAction(instance);
    }

    public void call(Object obj) {
        this.pay.onShowClick((View) obj);
    }
}
