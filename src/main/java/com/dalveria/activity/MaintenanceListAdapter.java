/*
 * Feeds the maintenance grid from the Maintenance array in the activity's orderInfo JSON. Each row
 * is drawn into a recycled view whose holder caches the icon, name, count and price widgets.
 * Service entries hide the count, and other entries show the summed stock quantity followed by a
 * unit.
 */
package com.dalveria.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class MaintenanceListAdapter extends BaseAdapter {

	final Activity_OrderMaintainInfo activity;

	MaintenanceListAdapter(Activity_OrderMaintainInfo activity) {
		this.activity = activity;
	}

	public JSONObject getMaintenance(int location) {
		return activity.orderInfo.optJSONArray("Maintenance").optJSONObject(
				location);
	}

	@Override
	public int getCount() {
		// A null orderInfo yields an empty grid; otherwise the count is the length of the
		// Maintenance array.
		return activity.orderInfo == null ? 0 : activity.orderInfo
				.optJSONArray("Maintenance").length();
	}

	@Override
	public Object getItem(int position) {
		return getMaintenance(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		JSONObject maintenance = getMaintenance(position);
		MaintenanceListHolder holder;
		// A new row is inflated only when there is no recycled view, and the holder stored as its
		// tag saves repeated view lookups.
		if (view == null) {
			holder = new MaintenanceListHolder(this);
			view = LayoutInflater.from(activity.context).inflate(
					R.layout.order_maintaininfo_gridview_maintenancelist, null);
			holder.icon = ((ImageView) view.findViewById(R.id.imgItemPic));
			holder.nameView = ((TextView) view.findViewById(R.id.txtItemName));
			holder.countView = ((TextView) view.findViewById(R.id.txtItemNum));
			holder.priceView = ((TextView) view.findViewById(R.id.txtItemPrice));
			view.setTag(holder);
		} else {
			holder = (MaintenanceListHolder) view.getTag();
		}
		AppUtils.loadImage(maintenance.optString("Icon"), holder.icon, true);
		holder.nameView.setText(maintenance.optString("Maintenance_Name"));
		// A total of zero or less shows the fixed label instead of the number.
		holder.priceView.setText(maintenance.optDouble("Total_Amt") <= 0.0D ? "免费" 
				: maintenance.optString("Total_Amt"));
		if (maintenance.optInt("Service") == 1) {
			holder.countView.setVisibility(View.GONE);
		} else {
			JSONArray stock = maintenance
					.optJSONArray("Merchandise_Stock");
			if (stock == null) {
				stock = new JSONArray();
			}
			int quantity = 0;
			for (int i = 0; i < stock.length(); i++) {
				// Each stock entry adds Quantity times Count, so entries {Quantity 2, Count 3} and
				// {Quantity 1, Count 4} give 2*3 + 1*4 = 10.
				quantity += stock.optJSONObject(i).optInt("Quantity")
						* stock.optJSONObject(i).optInt("Count");
			}
			// The unit comes from the first stock entry only; an empty stock array shows no
			// unit.
			JSONObject firstStock = stock.optJSONObject(0);
			holder.countView.setText(quantity
					+ (firstStock == null ? "" : firstStock.optString("Unit")));
		}
		return view;
	}
}
