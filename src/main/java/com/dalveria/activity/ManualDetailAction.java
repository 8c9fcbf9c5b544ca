/*
 * Adapts the manual screen's loadManualItems to an RxJava Action1: each emitted value is cast to
 * ApiResponse and handed over, so an emission of any other type fails with ClassCastException.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class ManualDetailAction implements Action1 {
    private final Activity_MaintenanceManual manual;

    private ManualDetailAction(Activity_MaintenanceManual manual) {
        this.manual = manual;
    }

    public static Action1 create(Activity_MaintenanceManual instance) {
        return new ManualDetailAction(instance);
    }

    public void call(Object obj) {
        this.manual.loadManualItems((ApiResponse) obj);
    }
}
