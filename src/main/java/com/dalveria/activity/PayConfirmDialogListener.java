/*
 * Bridges a SweetAlertDialog button click to the pay screen's onConfirmDialog, handing over the
 * clicked dialog instance; it pairs with PayCancelDialogListener, which routes to onCancelDialog
 * instead.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class PayConfirmDialogListener implements SweetAlertDialog.OnSweetClickListener {
    private final Activity_MaintenancePay pay;

    private PayConfirmDialogListener(Activity_MaintenancePay pay) {
        this.pay = pay;
    }

    public static SweetAlertDialog.OnSweetClickListener create(Activity_MaintenancePay instance) {
        return new PayConfirmDialogListener(instance);
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        this.pay.onConfirmDialog(sweetAlertDialog);
    }
}
