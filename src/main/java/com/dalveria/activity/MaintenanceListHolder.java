/*
 * Caches one maintenance row's widgets so the adapter can rebind recycled views without repeated
 * lookups.
 */
package com.dalveria.activity;

import android.widget.ImageView;
import android.widget.TextView;

class MaintenanceListHolder {

	final MaintenanceListAdapter adapter;
	ImageView icon;

	TextView nameView;

	TextView countView;

	TextView priceView;

	MaintenanceListHolder(MaintenanceListAdapter adapter) {
		this.adapter = adapter;
	}
}
