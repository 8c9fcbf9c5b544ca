package com.dalveria.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.utils.AppUtils;
import com.joanzapata.iconify.widget.IconTextView;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

class MerchandiseListAdapter extends BaseAdapter {
    final Activity_MaintenancePay activity;

    public JSONObject getMerchandise(int position) {
        return activity.merchandiseList.optJSONObject(position);
    }

    @Override
    public int getCount() {
        return activity.merchandiseList == null ? 0 : activity.merchandiseList.length();
    }

    @Override
    public Object getItem(int position) {
        return getMerchandise(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MerchandiseViewHolder viewHolder;
        final JSONObject merchandise = getMerchandise(position);

        if (null == convertView) {
            viewHolder = new MerchandiseViewHolder(this);
            convertView = LayoutInflater.from(activity.context).inflate(R.layout.maintenancepay_in_merchandise_listview_merchandiselist, null);
            viewHolder.layout = ((LinearLayout) convertView.findViewById(R.id.ItemLinear));
            viewHolder.icon = ((ImageView) convertView.findViewById(R.id.ItemIcon));
            viewHolder.stock = ((TextView) convertView.findViewById(R.id.ItemStock));
            viewHolder.name = ((TextView) convertView.findViewById(R.id.ItemName));
            viewHolder.check = ((IconTextView) convertView.findViewById(R.id.txtItemCheck));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MerchandiseViewHolder) convertView.getTag();
        }
        AppUtils.loadImage(merchandise.optString("Photo"), viewHolder.icon);
        AppUtils.loadImage(merchandise.optString("Photo"), viewHolder.icon);
        viewHolder.name.setText(merchandise.optString("Merchandise_Name"));

        String formattedPrice = "";
        JSONObject price;
        JSONArray array = merchandise.optJSONArray("Stock");
        if (array == null) {
            array = new JSONArray();
        }

        for (int i = 0; i < array.length(); i++) {
            price = array.optJSONObject(i);
            formattedPrice = formattedPrice
                    + (i == 0 ? "" : " ")
                    + price.optString("Quantity")
                    + merchandise.optString("Unit")
                    + ""
                    + new DecimalFormat("0.00").format(price.optDouble("Price"));
        }
        viewHolder.stock.setText(formattedPrice);

        viewHolder.check.setVisibility(merchandise.optInt("Merchandise_ID")
                == activity.selectedMaintenance.optInt("Default_Merchandise_ID") ? android.view.View.VISIBLE : View.GONE);

        return convertView;
    }


    MerchandiseListAdapter(Activity_MaintenancePay activity) {
        this.activity = activity;
    }
}
