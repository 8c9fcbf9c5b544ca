/*
 * Feeds a grid of maintenance items from a JSONArray: each cell shows an item's Maintenance_Name
 * text and loads its Icon image through AppUtils. Cells are recycled with a MaintenanceItemHolder
 * stored as the cell view's tag, so findViewById runs only when a new cell is inflated. The
 * inflater's context comes from the owning manual screen.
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

/**
 * <p>------------------</p>
 * <p>存放GridView的适配器</p>
 * <p>------------------</p>
 */

public class MaintenanceItemAdapter extends BaseAdapter {

    private JSONArray maintenanceList;
    final Activity_MaintenanceManual manual;

    public MaintenanceItemAdapter(Activity_MaintenanceManual manual, JSONArray list) {
        this.manual = manual;
        this.maintenanceList = list;
    }

    /**
     * Swallows any exception, so an out-of-range position or a non-object entry yields null
     * instead of throwing.
     */
    public JSONObject getJsonItem(int position) {
        JSONObject json = null;
        try {
            json = maintenanceList.getJSONObject(position);
        } catch (Exception e) {
        }
        return json;
    }

    @Override
    public int getCount() {
        // The count comes straight from the array, so the grid shows one cell per array entry.
        return maintenanceList.length();
    }

    @Override
    public Object getItem(int position) {
        return getJsonItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject item = getJsonItem(position);
        MaintenanceItemHolder holder;
        // A null convertView means no recycled cell is available, so one is inflated and its two
        // child views are cached in a holder on the tag.
        if (convertView == null) {
            holder = new MaintenanceItemHolder(this);
            convertView = LayoutInflater.from(this.manual.context).inflate(R.layout.maintenance_gridview_schedulelist_item, null);
            holder.icon = ((ImageView) convertView.findViewById(R.id.imgItemPic));
            holder.name = ((TextView) convertView.findViewById(R.id.txtItemName));
            convertView.setTag(holder);
        } else {
            holder = (MaintenanceItemHolder) convertView.getTag();
        }
        // optString yields an empty string for a missing key, so a cell without Maintenance_Name
        // shows blank text rather than failing.
        holder.name.setText(item.optString("Maintenance_Name"));
        AppUtils.loadImage(item.optString("Icon"), holder.icon, true);
        return convertView;
    }
}
