/*
 * Maps each click signal to the go button of the schedule row holder captured at creation, via
 * ScheduleAdapter.getGoButton, ignoring the click value.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class GoButtonFunc implements Func1 {
    private final ScheduleHolder holder;

    private GoButtonFunc(ScheduleHolder holder) {
        this.holder = holder;
    }

    public static Func1 create(ScheduleHolder holder) {
        return new GoButtonFunc(holder);
    }

    public Object call(Object obj) {
        return ScheduleAdapter.getGoButton(this.holder, (Void) obj);
    }
}
