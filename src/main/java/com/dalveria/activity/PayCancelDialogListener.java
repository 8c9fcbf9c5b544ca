/*
 * Bridges a SweetAlertDialog button click to the pay screen's onCancelDialog, passing the clicked
 * dialog itself so the handler receives that exact instance; the create factory stands in for the
 * private constructor.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class PayCancelDialogListener implements SweetAlertDialog.OnSweetClickListener {
    private final Activity_MaintenancePay pay;

    private PayCancelDialogListener(Activity_MaintenancePay pay) {
        this.pay = pay;
    }

    public static SweetAlertDialog.OnSweetClickListener create(Activity_MaintenancePay instance) {
        return new PayCancelDialogListener(instance);
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        this.pay.onCancelDialog(sweetAlertDialog);
    }
}
