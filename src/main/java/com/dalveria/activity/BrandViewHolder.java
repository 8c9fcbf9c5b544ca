/*
 * Caches one brand row's child views so the brand adapter can rebind a recycled row without
 * looking them up again.
 */
package com.dalveria.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class BrandViewHolder {
    View letterView;
    TextView letterValueView;
    TextView nameView;
    ImageView iconView;
    final CarAddBrandAdapter adapter;

    BrandViewHolder(CarAddBrandAdapter adapter) {
        this.adapter = adapter;
    }
}
