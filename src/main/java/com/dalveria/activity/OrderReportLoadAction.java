/*
 * RxJava item callback that casts each emitted object to an API response and hands it to the order
 * report's load step, which is separate from the display callback.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class OrderReportLoadAction implements Action1 {
    private final Activity_OrderReport report;

    private OrderReportLoadAction(Activity_OrderReport report) {
        this.report = report;
    }

    public static Action1 create(Activity_OrderReport report) {
        return new OrderReportLoadAction(report);
    }

    @Override
    public void call(Object object) {
        report.loadReport((ApiResponse) object);
    }
}
