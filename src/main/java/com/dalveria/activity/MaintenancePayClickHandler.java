package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

final class MaintenancePayClickHandler implements Action1 {
    private final Activity_MaintenancePay pay;

    private MaintenancePayClickHandler(Activity_MaintenancePay pay) {
        this.pay = pay;
    }

    @Override
    public void call(Object v) {
        pay.selectPayMethod((View) v);
    }

    public static Action1 create(Activity_MaintenancePay pay) {
        return new MaintenancePayClickHandler(pay);
    }
}
