/*
 * Caches one make row's name label and nested list so CarAddMakeAdapter can rebind recycled rows.
 */
package com.dalveria.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

class MakeViewHolder {
    TextView nameView;
    LinearLayout itemList;
    final CarAddMakeAdapter adapter;

    MakeViewHolder(CarAddMakeAdapter adapter) {
        this.adapter = adapter;
    }
}
