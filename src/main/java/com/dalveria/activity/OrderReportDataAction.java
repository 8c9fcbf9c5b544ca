/*
 * RxJava item callback for the order report screen that casts each emitted object to an API
 * response and passes it to the report for display.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class OrderReportDataAction implements Action1 {
    private final Activity_OrderReport report;

    private OrderReportDataAction(Activity_OrderReport report) {
        this.report = report;
    }

    public static Action1 create(Activity_OrderReport report) {
        return new OrderReportDataAction(report);
    }

    @Override
    public void call(Object object) {
        report.showReport((ApiResponse) object);
    }
}
