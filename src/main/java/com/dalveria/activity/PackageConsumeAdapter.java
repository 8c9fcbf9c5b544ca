/*
 * Drives the list of consumed package items, with one row per entry of the activity's packageList
 * array. Each row is drawn into a recycled view whose holder caches the name, count and amount
 * text views. The row is then filled from the entry's JSON fields.
 */
package com.dalveria.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalveria.R;

import org.json.JSONObject;

/**
 * Lists the activity's packageList entries; the activity sums their amounts when it binds them.
 */
class PackageConsumeAdapter extends BaseAdapter {

	final Activity_OrderPackageInfo activity;

	PackageConsumeAdapter(Activity_OrderPackageInfo activity) {
		this.activity = activity;
	}

	/**
	 * Returns null for an index outside the array, since optJSONObject does not throw.
	 */
	public JSONObject getConsume(int location) {
		return activity.packageList.optJSONObject(location);
	}

	@Override
	public int getCount() {
		// A null packageList shows an empty list.
		return activity.packageList == null ? 0
				: activity.packageList.length();
	}

	@Override
	public Object getItem(int position) {
		return getConsume(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		PackageConsumeHolder holder;
		// A fresh row is inflated and its lookups cached; a recycled row reuses the holder stored
		// in its tag.
		if (view == null) {
			holder = new PackageConsumeHolder(this);
			view = LayoutInflater.from(activity.context).inflate(
					R.layout.order_packageinfo_item_consume, null);
			holder.nameView = ((TextView) view
					.findViewById(R.id.txtConsumeName));
			holder.countView = ((TextView) view
					.findViewById(R.id.txtConsumeCount));
			holder.amountView = ((TextView) view
					.findViewById(R.id.txtConsumeAmount));
			view.setTag(holder);
		} else {
			holder = (PackageConsumeHolder) view.getTag();
		}
		JSONObject consume = getConsume(position);
		double priceUseed = consume.optDouble("Price_Used");
		// The double is printed with Java's default formatting, so an amount of 5 shows as 5.0.
		holder.amountView.setText(priceUseed + "");
		holder.countView.setText(consume.optString("Count_Used"));
		holder.nameView.setText(consume.optString("Item_Name"));
		return view;
	}
}
