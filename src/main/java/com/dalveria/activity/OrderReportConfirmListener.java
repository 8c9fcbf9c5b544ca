package com.dalveria.activity;

import cn.pedant.SweetAlert.n;
import cn.pedant.SweetAlert.r;

/**
 * Confirm callback of a report dialog; forwards the dialog to the report screen's handler.
 */
final class OrderReportConfirmListener implements r {
    private final Activity_OrderReport report;

    private OrderReportConfirmListener(Activity_OrderReport report) {
        this.report = report;
    }

    public static r create(Activity_OrderReport report) {
        return new OrderReportConfirmListener(report);
    }

    @Override
    public void a(n sweetDialog) {
        // Reaches a private method through its static accessor.
        Activity_OrderReport.access$2800(report, sweetDialog);
    }
}
