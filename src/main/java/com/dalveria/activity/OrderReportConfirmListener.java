/*
 * Confirm-button callback for a sweet-alert dialog on the order report screen. It passes the
 * dialog straight to the report's confirm handler, which decides what confirming does.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class OrderReportConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    private final Activity_OrderReport report;

    private OrderReportConfirmListener(Activity_OrderReport report) {
        this.report = report;
    }

    public static SweetAlertDialog.OnSweetClickListener create(Activity_OrderReport report) {
        return new OrderReportConfirmListener(report);
    }

    @Override
    public void onClick(SweetAlertDialog sweetDialog) {
        report.onAlertConfirm(sweetDialog);
    }
}
