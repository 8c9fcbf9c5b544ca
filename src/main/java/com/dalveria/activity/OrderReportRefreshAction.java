/*
 * RxJava no-argument action that, when run, asks the order report screen to reload its report; it
 * carries no data of its own.
 */
package com.dalveria.activity;

import rx.functions.Action0;

final class OrderReportRefreshAction implements Action0 {
    private final Activity_OrderReport report;

    private OrderReportRefreshAction(Activity_OrderReport report) {
        this.report = report;
    }

    public static Action0 create(Activity_OrderReport report) {
        return new OrderReportRefreshAction(report);
    }

    @Override
    public void call() {
        report.reloadReport();
    }
}
