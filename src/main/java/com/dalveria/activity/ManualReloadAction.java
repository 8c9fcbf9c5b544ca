/*
 * Adapts the manual screen's onRefreshEvent to a no-argument Action0, so it can be passed where
 * RxJava expects a parameterless callback.
 */
package com.dalveria.activity;

import rx.functions.Action0;

final class ManualReloadAction implements Action0 {
    private final Activity_MaintenanceManual manual;

    private ManualReloadAction(Activity_MaintenanceManual manual) {
        this.manual = manual;
    }

    public static Action0 create(Activity_MaintenanceManual instance) {
        return new ManualReloadAction(instance);
    }

    public void call() {
        this.manual.onRefreshEvent();
    }
}
