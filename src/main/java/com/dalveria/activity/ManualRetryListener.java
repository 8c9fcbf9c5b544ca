/*
 * On a mileage dialog's onSaved callback, calls the manual screen's refreshIfDirty, exactly as
 * ManualReloadListener does.
 */
package com.dalveria.activity;

import com.dalveria.dialog.MileageCallback;

class ManualRetryListener implements MileageCallback {
    final Activity_MaintenanceManual manual;

    ManualRetryListener(Activity_MaintenanceManual manual) {
        this.manual = manual;
    }

    @Override
    public void onSaved() {
        this.manual.refreshIfDirty();
    }
}
