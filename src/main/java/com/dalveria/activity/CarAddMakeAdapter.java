/*
 * Lists the makes of the activity's selectedBrand, read from that brand's Data array. Each bind
 * hides the row's nested list, labels the row and tags the label with its position. It also routes
 * label clicks through MakeNameMapper to the activity's makeClickAction. Rows recycle through a
 * MakeViewHolder kept in the view's tag.
 */
package com.dalveria.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveria.R;

import org.json.JSONObject;

class CarAddMakeAdapter extends BaseAdapter {
    final Activity_CarAdd activity;

    CarAddMakeAdapter(Activity_CarAdd activity) {
        this.activity = activity;
    }

    /**
     * MakeNameMapper calls this to turn a click event into the holder's name view; the Void
     * argument is ignored.
     */
    static TextView getNameView(MakeViewHolder holder, Void aVoid) {
        return holder.nameView;
    }

    public int getCount() {
        // When no brand is selected, the list is empty.
        return this.activity.selectedBrand == null?0:this.activity.selectedBrand.optJSONArray("Data").length();
    }

    public Object getItem(int position) {
        return this.getItemJson(position);
    }

    public long getItemId(int position) {
        return (long)position;
    }

    public JSONObject getItemJson(int position) {
        return this.activity.selectedBrand.optJSONArray("Data").optJSONObject(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject item = this.getItemJson(position);
        MakeViewHolder holder;
        if(convertView == null) {
            holder = new MakeViewHolder(this);
            convertView = LayoutInflater.from(this.activity.context).inflate(R.layout.caradd_listview_makelist, (ViewGroup)null);
            holder.nameView = (TextView)convertView.findViewById(R.id.ItemName);
            holder.itemList = (LinearLayout)convertView.findViewById(R.id.ItemList);
            convertView.setTag(holder);
        } else {
            holder = (MakeViewHolder)convertView.getTag();
        }

        // The nested list is hidden on every bind, so a recycled row never shows another make's
        // expanded content.
        holder.itemList.setVisibility(View.GONE);
        holder.nameView.setText("{fa-caret-right} " + item.optString("Name"));
        // For example, the fourth make's label gets the tag Integer 3, which is the row index.
        holder.nameView.setTag(Integer.valueOf(position));
        // Each click emits the name view to the activity's handler.
        com.jakewharton.rxbinding.view.RxView.clicks(holder.nameView).map(MakeNameMapper.create(holder)).subscribe(this.activity.makeClickAction);
        return convertView;
    }
}
