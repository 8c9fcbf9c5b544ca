/*
 * Handles taps on maintenance list rows by reading the tapped item as JSON and routing it by its
 * service flag. Service entries open a map screen and other entries open an item info dialog, both
 * on the activity's host.
 */
package com.dalveria.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dalveria.utils.AppUtils;
import com.shenglian.utils.common.TagUtils;

import org.json.JSONObject;

class MaintenanceItemClickListener implements
		AdapterView.OnItemClickListener {
	final Activity_OrderMaintainInfo activity;

	MaintenanceItemClickListener(Activity_OrderMaintainInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		JSONObject data = TagUtils.toJsonObject(parent.getItemAtPosition(position));
		// A Service value of exactly 1 needs only the id and service amount. Any other value,
		// including a missing field read as 0, is shown as merchandise.
		if (data.optInt("Service") == 1)
			AppUtils.openMapAt(activity.hostActivity,
					data.optInt("Maintenance_ID"),
					data.optDouble("Service_Amt"));
		else
			AppUtils.showInfoDialog(activity.hostActivity,
					data.optInt("Maintenance_ID"),
					data.optString("Merchandise_Name"),
					data.optString("Icon"),
					data.optDouble("Merchandise_Amt"),
					data.optDouble("Service_Amt"),
					data.optJSONArray("Merchandise_Stock"), "");
	}
}
