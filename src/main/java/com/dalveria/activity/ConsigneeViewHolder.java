package com.dalveria.activity;

import android.view.View;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;

/**
 * Caches the child views of one row, so ConsigneeListAdapter.getView looks them up only once per
 * inflated row. The adapter fills every field before it stores the holder as the row tag.
 */
class ConsigneeViewHolder {
    final ConsigneeListAdapter adapter;
    IconTextView selectIcon;
    TextView nameView;
    TextView phoneView;
    TextView areaView;
    TextView addressView;
    View editView;
    View deleteView;
    View defaultView;

    ConsigneeViewHolder(ConsigneeListAdapter adapter) {
        this.adapter = adapter;
    }
}
