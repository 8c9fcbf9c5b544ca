/*
 * RxJava error callback for the order report screen that casts the emitted object to Throwable and
 * lets the report show the error.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class OrderReportErrorAction implements Action1 {
    private final Activity_OrderReport report;

    private OrderReportErrorAction(Activity_OrderReport report) {
        this.report = report;
    }

    public static Action1 create(Activity_OrderReport report) {
        return new OrderReportErrorAction(report);
    }

    @Override
    public void call(Object object) {
        report.showError((Throwable) object);
    }
}
