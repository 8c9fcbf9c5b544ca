/*
 * Holds the three text views of one consumed-item row for reuse by the adapter.
 */
package com.dalveria.activity;

import android.widget.TextView;

class PackageConsumeHolder {
	final PackageConsumeAdapter adapter;
	TextView nameView;
	
	TextView countView;
	
	TextView amountView;

	PackageConsumeHolder(PackageConsumeAdapter adapter) {
		this.adapter = adapter;
	}
}
