package com.dalveria.activity;

import android.view.View;

import com.dalveria.utils.AppUtils;

import rx.functions.Action1;

/**
 * Opens the red envelope screen with the emitted view's tag as its Get flag.
 */
final class PayViewShowAction implements Action1 {
    private final Activity_MaintenancePay pay;

    private PayViewShowAction(Activity_MaintenancePay pay) {
        this.pay = pay;
    }

    public static Action1 create(Activity_MaintenancePay instance) {
        return new PayViewShowAction(instance);
    }

    public void call(Object obj) {
        AppUtils.openRedEnvelope(this.pay.activity, (Boolean) ((View) obj).getTag());
    }
}
