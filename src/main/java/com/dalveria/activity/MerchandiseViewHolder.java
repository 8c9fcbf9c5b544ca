package com.dalveria.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;

class MerchandiseViewHolder {
    LinearLayout layout;
    ImageView icon;
    TextView stock;
    TextView name;
    IconTextView check;
    final MerchandiseListAdapter adapter;

    MerchandiseViewHolder(MerchandiseListAdapter adapter) {
        this.adapter = adapter;
    }
}
