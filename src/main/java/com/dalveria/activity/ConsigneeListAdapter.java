/*
 * Feeds a list view from the activity's consigneeList JSON array, and reads that array on every
 * call, so the rows show whatever the activity holds at each redraw. getView inflates a row only
 * once and caches its child views in a ConsigneeViewHolder stored as the row tag. It also wires
 * the select, delete and edit views to the activity's click actions, using mappers that turn each
 * Void click into the clicked view. On each bind it fills the text fields and writes the row
 * position or Consignee_ID into the view tags that the handlers receive.
 */
package com.dalveria.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.dalveria.R;
import com.joanzapata.iconify.widget.IconTextView;

import org.json.JSONObject;

class ConsigneeListAdapter extends BaseAdapter {

    final Activity_UserConsignee activity;

    ConsigneeListAdapter(Activity_UserConsignee userConsigneeActivity) {
        this.activity = userConsigneeActivity;
    }

    /**
     * These three helpers ignore the Void click value and return the matching cached view;
     * ConsigneeEditMapper and ConsigneeSelectMapper call them so that the click streams emit
     * views.
     */
    static View getEditView(ConsigneeViewHolder holder, Void aVoid) {
        return holder.editView;
    }

    static View getDeleteView(ConsigneeViewHolder holder, Void aVoid) {
        return holder.deleteView;
    }

    static IconTextView getSelectView(ConsigneeViewHolder holder, Void aVoid) {
        return holder.selectIcon;
    }

    /**
     * optJSONObject returns null for a position out of range or for an entry that is not an
     * object; getView then binds nothing for that row.
     */
    public JSONObject getConsigneeJson(int position) {
        return activity.consigneeList.optJSONObject(position);
    }

    public int getCount() {
        return activity.consigneeList.length();
    }

    public Object getItem(int position) {
        return getConsigneeJson(position);
    }

    /**
     * The id is just the position, so it does not stay the same for an entry when the array
     * changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ConsigneeViewHolder holder;
        JSONObject jsonData = getConsigneeJson(position);
        // Subscriptions are made only when a row is first inflated, and recycled rows keep them.
        // This works because each handler reads the position or id from view tags that are
        // rewritten on every bind.
        if (convertView == null) {
            holder = new ConsigneeViewHolder(this);
            convertView = LayoutInflater.from(this.activity.context).inflate(R.layout.userconsignee_listview_consigneelist, null);
            holder.selectIcon = (IconTextView) convertView.findViewById(R.id.ItemSelect);
            holder.editView = convertView.findViewById(R.id.ItemEdit);
            holder.deleteView = convertView.findViewById(R.id.ItemDelete);
            holder.defaultView = convertView.findViewById(R.id.ItemDefault);
            // Item clicks are forwarded as the clicked view to the activity's handlers
            RxView.clicks(holder.selectIcon).map(ConsigneeSelectMapper.create(holder)).subscribe(this.activity.selectClickAction);
            RxView.clicks(holder.deleteView).map(ConsigneeRowDeleteMapper.create(holder)).subscribe(this.activity.deleteClickAction);
            RxView.clicks(holder.editView).map(ConsigneeEditMapper.create(holder)).subscribe(this.activity.editClickAction);
            holder.nameView = (TextView) convertView.findViewById(R.id.ItemName);
            holder.phoneView = (TextView) convertView.findViewById(R.id.ItemPhone);
            holder.addressView = (TextView) convertView.findViewById(R.id.ItemAddress);
            holder.areaView = (TextView) convertView.findViewById(R.id.ItemArea);
            convertView.setTag(holder);
        } else {
            holder = (ConsigneeViewHolder) convertView.getTag();
        }
        // A null entry leaves a recycled row showing the data of whatever row it last held.
        if (jsonData != null) {
            holder.nameView.setText(jsonData.optString("Name"));
            holder.phoneView.setText(jsonData.optString("Phone"));
            // Province_Name, City_Name and County_Name are joined with single spaces, and a
            // missing field gives an empty string; for example, a province of "A" alone yields "A"
            // followed by two spaces.
            holder.areaView.setText(jsonData.optString("Province_Name") + " " + jsonData.optString("City_Name") + " " + jsonData.optString("County_Name"));
            holder.addressView.setText(jsonData.optString("Address"));
            // The select icon carries the row position, while delete and edit carry Consignee_ID;
            // optInt gives 0 when the id is missing.
            holder.selectIcon.setTag(Integer.valueOf(position));
            holder.deleteView.setTag(Integer.valueOf(jsonData.optInt("Consignee_ID")));
            holder.editView.setTag(Integer.valueOf(jsonData.optInt("Consignee_ID")));
            // The default address shows its marker and hides delete, so the default cannot be
            // removed from its own row.
            if (jsonData.optInt("IsDefault") == 1) {
                holder.defaultView.setVisibility(View.VISIBLE);
                holder.deleteView.setVisibility(View.GONE);
            } else {
                holder.defaultView.setVisibility(View.GONE);
                holder.deleteView.setVisibility(View.VISIBLE);
            }
            // In select mode every item can be picked and none can be deleted
            if (this.activity.isSelectMode) {
                // This branch runs after the default check and overrides the delete visibility set
                // there, so the order of these two blocks matters.
                holder.selectIcon.setClickable(true);
                holder.selectIcon.setText("{fa-angle-double-left} 使用此地址");
                holder.selectIcon.setTextColor(this.activity.ownerActivity.getResources().getColor(R.color.ui_red_03));
                holder.deleteView.setVisibility(View.GONE);
            } else if (jsonData.optInt("IsDefault") == 1) {
                // The icon on the default row is not clickable, so that row cannot be set as
                // default a second time.
                holder.selectIcon.setClickable(false);
                holder.selectIcon.setText("{fa-check-circle} 默认地址");
                holder.selectIcon.setTextColor(this.activity.ownerActivity.getResources().getColor(R.color.ui_red_03));
            } else {
                holder.selectIcon.setClickable(true);
                holder.selectIcon.setText("{fa-circle-o} 设为默认地址");
                holder.selectIcon.setTextColor(Color.parseColor("#999999"));
            }
        }
        return convertView;
    }
}
