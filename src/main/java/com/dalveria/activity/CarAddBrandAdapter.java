/*
 * Shows the activity's brandArray JSON list in a list view, with one row per brand holding its
 * letter, name and icon. The count and every item are read from the activity's field on each call.
 * So replacing brandArray and notifying the adapter is enough to refresh the list. Rows are
 * recycled through a BrandViewHolder kept as the row view's tag.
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

import org.json.JSONObject;

class CarAddBrandAdapter extends BaseAdapter {
    final Activity_CarAdd activity;

    CarAddBrandAdapter(Activity_CarAdd activity) {
        this.activity = activity;
    }

    public int getCount() {
        // A null array gives zero rows instead of failing.
        return this.activity.brandArray == null?0:this.activity.brandArray.length();
    }

    public Object getItem(int position) {
        return this.getItemJson(position);
    }

    public long getItemId(int position) {
        return (long)position;
    }

    public JSONObject getItemJson(int position) {
        return this.activity.brandArray.optJSONObject(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject item = this.getItemJson(position);
        BrandViewHolder holder;
        // The first bind of a row inflates the layout and tags it with a new holder; recycled rows
        // get their holder back from the tag.
        if(convertView == null) {
            holder = new BrandViewHolder(this);
            convertView = LayoutInflater.from(this.activity.context).inflate(R.layout.caradd_listview_brandlist, (ViewGroup)null);
            holder.letterView = convertView.findViewById(R.id.ItemLetter);
            holder.letterValueView = (TextView)convertView.findViewById(R.id.ItemLetterValue);
            holder.nameView = (TextView)convertView.findViewById(R.id.ItemName);
            holder.iconView = (ImageView)convertView.findViewById(R.id.ItemIcon);
            convertView.setTag(holder);
        } else {
            holder = (BrandViewHolder)convertView.getTag();
        }

        holder.letterValueView.setText(item.optString("Letter"));
        holder.nameView.setText(item.optString("Name"));
        // The icon URL is the activity's imageBaseUrl with the item's Icon path appended.
        AppUtils.loadImage(this.activity.imageBaseUrl + item.optString("Icon"), holder.iconView, true);
        // Show the letter header only on the first brand of each letter.
        if(position > 0 && item.optString("Letter").equalsIgnoreCase(this.getItemJson(position - 1).optString("Letter"))) {
            // For example, brands lettered A, a, B show the header on rows 0 and 2 only, because
            // the comparison ignores case.
            holder.letterView.setVisibility(View.GONE);
        } else {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setTag(item.optString("Name"));
        }

        return convertView;
    }
}
