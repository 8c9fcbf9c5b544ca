/*
 * Caches a grid cell's icon and name views so recycled cells are refilled without repeated
 * lookups.
 */
package com.dalveria.activity;

import android.widget.ImageView;
import android.widget.TextView;

class MaintenanceItemHolder {
    ImageView icon;
    TextView name;
    final MaintenanceItemAdapter adapter;

    MaintenanceItemHolder(MaintenanceItemAdapter adapter) {
        this.adapter = adapter;
    }
}
