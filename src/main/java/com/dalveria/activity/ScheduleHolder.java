/*
 * Caches one schedule row's child views (milestone mileage, current marker and mileage, timeline
 * point and line, price views, item grid and go button) so recycled rows skip lookups.
 */
package com.dalveria.activity;

import android.view.View;
import android.widget.TextView;

import com.shenglian.utils.module.Module_GridView;

class ScheduleHolder {
    final ScheduleAdapter adapter;
    View currentPoint;
    TextView mileage;
    TextView price;
    View priceTitle;
    View current;
    TextView currentMileage;
    View line;
    View point;
    Module_GridView itemList;
    TextView goButton;

    ScheduleHolder(ScheduleAdapter adapter) {
        this.adapter = adapter;
    }
}
