/*
 * Adapts the parent activity's storeArray of JSON store objects to list rows. getView inflates a
 * row or reuses one through a StoreItemHolder kept in the row's tag, fills the text fields, posts
 * a PhotoLoadTask, tags the clickable views with store and service IDs, and rebuilds the nested
 * service views. Row taps open a map through the openStoreFromTag methods, and pay-button clicks
 * are mapped to their button and fed to the activity's payClicks subscriber. storeArray is read on
 * every call, so a replaced array shows only after the list is told its data changed.
 */
package com.dalveria.activity;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.utils.AppUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.joanzapata.iconify.widget.IconTextView;
import com.shenglian.utils.common.TagUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class StoreListAdapter extends BaseAdapter {
   final Activity_StoreList storeList;

   StoreListAdapter(Activity_StoreList storeList) {
      this.storeList = storeList;
   }

   /**
    * Opens the map for the store whose ID getView stored as an Integer tag on the clicked view.
    */
   void openStoreFromTag(View view) {
      AppUtils.openMapAt(this.storeList.activity, TagUtils.getInt(view.getTag()));
   }

   /**
    * ServiceClickMapper calls this to turn a Void click event into the clicked view; the event
    * value is ignored.
    */
   static View passThrough(View view, Void ignored) {
      return view;
   }

   /**
    * Does the same tag lookup as openStoreFromTag; it is reached from the storeInfo view instead
    * of storeInfoTo.
    */
   final void openStoreFromTagItem(View view) {
      AppUtils.openMapAt(this.storeList.activity, TagUtils.getInt(view.getTag()));
   }

   /**
    * Returns null when storeArray holds no JSON object at that position; getView then leaves the
    * row's content as it was.
    */
   public JSONObject getStoreAt(int position) {
      return this.storeList.storeArray.optJSONObject(position);
   }

   public int getCount() {
      // A null storeArray counts as an empty list, so the list can be shown before any data has
      // loaded.
      return this.storeList.storeArray == null?0:this.storeList.storeArray.length();
   }

   public Object getItem(int position) {
      return this.getStoreAt(position);
   }

   public long getItemId(int position) {
      // Positions double as IDs, so an ID does not follow a store when storeArray is replaced or
      // reordered.
      return (long)position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      JSONObject store = this.getStoreAt(position);
      StoreItemHolder holder;
      // A null convertView means there is no row to recycle. The row is inflated, its child views
      // are looked up once, and they are stored in a holder set as the row's tag. Recycled rows
      // read that holder back instead of searching again.
      if(convertView == null) {
         holder = new StoreItemHolder(this);
         convertView = LayoutInflater.from(this.storeList.context).inflate(R.layout.storelist_listview_storelist, (ViewGroup)null);
         holder.serviceList = (LinearLayout)convertView.findViewById(R.id.ItemServiceList);
         holder.storeInfo = convertView.findViewById(R.id.ItemStoreInfo);
         holder.storeInfoTo = convertView.findViewById(R.id.ItemStoreInfoTo);
         holder.picture = (ImageView)convertView.findViewById(R.id.ItemPicture);
         holder.name = (TextView)convertView.findViewById(R.id.ItemName);
         holder.address = (TextView)convertView.findViewById(R.id.ItemAddress);
         holder.sold = (TextView)convertView.findViewById(R.id.ItemSold);
         holder.service = (TextView)convertView.findViewById(R.id.ItemService);
         holder.distance = (TextView)convertView.findViewById(R.id.ItemDistance);
         holder.time = (TextView)convertView.findViewById(R.id.ItemTime);
         convertView.setTag(holder);
      } else {
         holder = (StoreItemHolder)convertView.getTag();
      }

      // For a missing store the row is returned unchanged, so a recycled row keeps the previous
      // store's content.
      if(store != null) {
         // Posting to the picture view delays the load until the task runs, so the width it reads
         // is taken then and not during binding.
         holder.picture.post(new PhotoLoadTask(this, store, holder));
         holder.name.setText(store.optString("Store_Name"));
         holder.address.setText("{fa-map-marker} " + store.optString("Address"));
         holder.sold.setText("已售：" + store.optInt("Total_Count") + "单");
         JSONArray gradeNames = store.optJSONArray("Service_Grade_Name");
         String serviceText = "服务：";

         // Joins the grade names after the prefix with a full-width comma: for [A, B] the text
         // becomes 服务：A，B. A missing or empty array leaves only the prefix.
         for(int i = 0; gradeNames != null && i < gradeNames.length(); ++i) {
            serviceText = serviceText + (i == 0?"":"，") + gradeNames.optString(i);
         }

         holder.service.setText(serviceText);
         holder.distance.setText("{fa-map-marker} " + store.optString("Distance_Text"));
         holder.time.setText("营业时间：" + store.optString("Business_Time"));
         // Both clickable areas carry the store ID as an Integer tag, which the openStoreFromTag
         // methods read back to open the map.
         holder.storeInfo.setTag(Integer.valueOf(store.optInt("Store_ID")));
         holder.storeInfoTo.setTag(Integer.valueOf(store.optInt("Store_ID")));
         // Fresh listeners are set on every bind, replacing those left from the row's previous
         // use.
         holder.storeInfo.setOnClickListener(StoreItemClickListener.create(this));
         holder.storeInfoTo.setOnClickListener(StoreItemInfoClickListener.create(this));
         // Clearing first is required because rows are recycled. Without it, a reused row would
         // keep its earlier store's service views and add the new ones after them.
         holder.serviceList.removeAllViews();
         JSONArray services = store.optJSONArray("Service_List");
         if(services != null && services.length() > 0) {
            for(int i = 0; i < services.length(); ++i) {
               JSONObject service = services.optJSONObject(i);
               // Each service gets a newly inflated view on every bind; service views are never
               // recycled.
               View serviceView = View.inflate(this.storeList.context, R.layout.storelist_temp_storelist_service, (ViewGroup)null);
               View payButton = serviceView.findViewById(R.id.ItemPay);
               // The service ID tag lets the payClicks subscriber tell which service was chosen,
               // because each click is mapped to this button view.
               payButton.setTag(Integer.valueOf(service.optInt("Service_ID")));
               RxView.clicks(payButton).map(ServiceClickMapper.create(payButton)).subscribe(this.storeList.payClicks);
               IconTextView serviceName = (IconTextView)serviceView.findViewById(R.id.ItemServiceName);
               TextView description = (TextView)serviceView.findViewById(R.id.ItemServiceDescription);
               TextView price = (TextView)serviceView.findViewById(R.id.ItemPrice);
               TextView currency = (TextView)serviceView.findViewById(R.id.ItemCurrency);
               serviceName.setText("{fa-caret-right} " + service.optString("Service_Name"));
               description.setText(service.optString("Description"));
               // Price_Type 1 shows Price and puts Currency in the strike-through currency view,
               // then hides that view. Type 2 hides the price and shows Price_Range in the
               // currency view. Any other value leaves both views as they were inflated.
               switch(service.optInt("Price_Type")) {
               case 1:
                  price.setText("￥" + service.optString("Price"));
                  currency.setText("￥" + service.optString("Currency"));
                  currency.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                  currency.setVisibility(View.GONE);
                  break;
               case 2:
                  price.setVisibility(View.GONE);
                  currency.setText("￥" + service.optString("Price_Range"));
               }

               holder.serviceList.addView(serviceView);
            }
         }
      }

      return convertView;
   }
}
