/*
 * Adapts the manual screen's handleLoadError to an Action1 for use as an error callback; each
 * emitted value is cast to Throwable before the call.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class ManualErrorAction implements Action1 {
    private final Activity_MaintenanceManual manual;

    private ManualErrorAction(Activity_MaintenanceManual manual) {
        this.manual = manual;
    }

    public static Action1 create(Activity_MaintenanceManual instance) {
        return new ManualErrorAction(instance);
    }

    public void call(Object obj) {
        this.manual.handleLoadError((Throwable) obj);
    }
}
