/*
 * Maps each click signal to the current-point view of the schedule row holder captured at
 * creation, via ScheduleAdapter.getPointView; the click value itself is ignored.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class CurrentPointFunc implements Func1 {
    private final ScheduleHolder holder;

    private CurrentPointFunc(ScheduleHolder holder) {
        this.holder = holder;
    }

    public static Func1 create(ScheduleHolder holder) {
        return new CurrentPointFunc(holder);
    }

    public Object call(Object obj) {
        return ScheduleAdapter.getPointView(this.holder, (Void) obj);
    }
}
