/*
 * Adapts the manual screen's updateListView to an Action1: each emitted value is cast to
 * ApiResponse and passed on, making this usable as a success subscriber callback.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class ManualSuccessAction implements Action1 {
    private final Activity_MaintenanceManual manual;

    private ManualSuccessAction(Activity_MaintenanceManual manual) {
        this.manual = manual;
    }

    public static Action1 create(Activity_MaintenanceManual instance) {
        return new ManualSuccessAction(instance);
    }

    public void call(Object obj) {
        this.manual.updateListView((ApiResponse) obj);
    }
}
