/*
 * Drives the manual screen's schedule list, with one row per entry of the screen's manualItems
 * array. Each row shows a mileage milestone, its state relative to the screen's mileage, and a
 * nested grid of maintenance items through MaintenanceItemAdapter. When a row is first inflated,
 * RxView wires its current-point and go-button clicks to the screen's refreshClick and
 * carInfoClick subscribers, mapped to the clicked view by CurrentPointFunc and GoButtonFunc. Rows
 * are recycled through a ScheduleHolder kept on the view tag, and rendering the row flagged
 * Current records its position in the screen's currentIndex.
 */
package com.dalveria.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.dalveria.R;
import com.shenglian.utils.common.TagUtils;
import com.shenglian.utils.module.Module_GridView;

import org.json.JSONObject;

class ScheduleAdapter extends BaseAdapter {
    final Activity_MaintenanceManual manual;

    ScheduleAdapter(Activity_MaintenanceManual manual) {
        this.manual = manual;
    }

    /**
     * GoButtonFunc uses this to turn a click into the holder's go button; the Void click argument
     * is ignored.
     */
    static TextView getGoButton(ScheduleHolder holder, Void click) {
        return holder.goButton;
    }

    static View getPointView(ScheduleHolder holder, Void click) {
        return holder.currentPoint;
    }

    public JSONObject getJsonItem(int position) {
        // optJSONObject returns null for an out-of-range position or a non-object entry, and
        // getView then skips filling the row.
        return this.manual.manualItems.optJSONObject(position);
    }

    public int getCount() {
        // A null manualItems counts as zero rows, so the list shows nothing until the screen's
        // manualItems is assigned.
        return this.manual.manualItems == null ? 0 : this.manual.manualItems.length();
    }

    public Object getItem(int position) {
        return getJsonItem(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        JSONObject item = getJsonItem(position);
        ScheduleHolder scheduleHolder;
        if (item != null) {
            // Click subscriptions are made only here, once per inflated row. Recycled rows keep
            // them, and because each is tied to this holder, it emits this row's views whatever
            // item the row later shows.
            if (convertView == null) {
                scheduleHolder = new ScheduleHolder(this);
                convertView = LayoutInflater.from(this.manual.context).inflate(R.layout.maintenance_listview_schedulelist, null);
                scheduleHolder.currentPoint = convertView.findViewById(R.id.ItemCurrentPoint);
                // Each current-point click becomes that view and is delivered to the screen's
                // refreshClick subscriber.
                RxView.clicks(scheduleHolder.currentPoint)
                    .map(CurrentPointFunc.create(scheduleHolder))
                    .subscribe(this.manual.refreshClick);
                scheduleHolder.itemList = ((Module_GridView) convertView.findViewById(R.id.ItemList));
                // All rows share the screen's itemClickListener for taps on their grid cells.
                scheduleHolder.itemList.setOnItemClickListener(this.manual.itemClickListener);
                scheduleHolder.mileage = ((TextView) convertView.findViewById(R.id.ItemMileage));
                scheduleHolder.current = convertView.findViewById(R.id.ItemCurrent);
                scheduleHolder.currentMileage = ((TextView) convertView.findViewById(R.id.ItemCurrentMileage));
                scheduleHolder.point = convertView.findViewById(R.id.ItemPoint);
                scheduleHolder.line = convertView.findViewById(R.id.ItemLine);
                scheduleHolder.priceTitle = convertView.findViewById(R.id.ItemPriceTitle);
                scheduleHolder.price = ((TextView) convertView.findViewById(R.id.ItemPrice));
                scheduleHolder.goButton = ((TextView) convertView.findViewById(R.id.ItemMaintenanceGo));
                RxView.clicks(scheduleHolder.goButton)
                    .map(GoButtonFunc.create(scheduleHolder))
                    .subscribe(manual.carInfoClick);
                convertView.setTag(scheduleHolder);
            } else {
                scheduleHolder = (ScheduleHolder) convertView.getTag();
            }
            if (item != null) {
                // Price views are hidden on every bind, so a recycled row never shows a price.
                scheduleHolder.priceTitle.setVisibility(View.GONE);
                scheduleHolder.price.setVisibility(View.GONE);
                scheduleHolder.mileage.setText(item.optString("Mileage"));
                // A row takes one of three states: the entry flagged Current, an earlier milestone
                // whose Mileage is at or below the screen's mileage, or a later one. With mileage
                // 12000, for example, a 10000 row gets the before style and the 0xFF82B437 line,
                // and a 15000 row gets the after style and the 0xFFCCCCCC line.
                if (item.optBoolean("Current")) {
                    // Records the Current row's position on the screen as a side effect of
                    // rendering, so currentIndex is set only once that row has been drawn.
                    manual.currentIndex = position;
                    scheduleHolder.current.setVisibility(View.VISIBLE);
                    scheduleHolder.point.setBackgroundResource(R.drawable.maintenance_listview_schedulelist_current);
                    scheduleHolder.line.setBackgroundColor(0xFFCCCCCC);
                    // A screen mileage of -1 is shown as 0, and any other value is shown as is: -1
                    // displays "0", and 8000 displays "8000".
                    scheduleHolder.currentMileage.setText(String.valueOf(this.manual.mileage).equals("-1") ? "0" : String.valueOf(this.manual.mileage));
                } else if (TagUtils.toNumber((Object) item.optString("Mileage")) <= this.manual.mileage) {
                    // Reached when the row is not Current and TagUtils.toNumber of its Mileage is
                    // at or below the screen's mileage.
                    scheduleHolder.current.setVisibility(View.GONE);
                    scheduleHolder.point.setBackgroundResource(R.drawable.maintenance_listview_schedulelist_before);
                    scheduleHolder.line.setBackgroundColor(0xFF82B437);
                } else {
                    scheduleHolder.current.setVisibility(View.GONE);
                    scheduleHolder.point.setBackgroundResource(R.drawable.maintenance_listview_schedulelist_after);
                    scheduleHolder.line.setBackgroundColor(0xFFCCCCCC);
                }
                // The go button's tag carries this row's Mileage string, so a carInfoClick
                // subscriber receiving the button can read which milestone was tapped.
                scheduleHolder.goButton.setTag(item.optString("Mileage"));
                // A new MaintenanceItemAdapter is built on every bind, because the nested grid's
                // list changes with the item the recycled row now shows.
                scheduleHolder.itemList.setAdapter(
                        new MaintenanceItemAdapter(this.manual, item.optJSONArray("Maintenance_List"))
                );
            }
        }
        return convertView;
    }
}
