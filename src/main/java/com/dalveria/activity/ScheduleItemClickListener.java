/*
 * Handles taps on maintenance grid cells by reading the tapped item's JSON back through the
 * adapter and passing its Maintenance_ID and Service_Amt to AppUtils.openMapAt on the manual
 * screen's activity.
 */
package com.dalveria.activity;

import android.view.View;
import android.widget.AdapterView;

import com.shenglian.utils.common.TagUtils;
import com.dalveria.utils.AppUtils;

import org.json.JSONObject;

class ScheduleItemClickListener implements AdapterView.OnItemClickListener {
    final Activity_MaintenanceManual manual;

    ScheduleItemClickListener(Activity_MaintenanceManual manual) {
        this.manual = manual;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        JSONObject item = TagUtils.toJson(adapterView.getItemAtPosition(position));
        // Service_Amt falls back to -1.0 when absent.
        AppUtils.openMapAt(this.manual.activity, item.optInt("Maintenance_ID"), item.optDouble("Service_Amt", -1.0));
    }
}
