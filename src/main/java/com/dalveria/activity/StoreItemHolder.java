/*
 * View holder for one store row: getView fills these references with findViewById once when it
 * inflates a row, and keeps the holder in the row's tag for reuse.
 */
package com.dalveria.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class StoreItemHolder {
   LinearLayout serviceList;
   View storeInfo;
   View storeInfoTo;
   ImageView picture;
   TextView name;
   TextView address;
   TextView sold;
   TextView service;
   TextView distance;
   TextView time;
   final StoreListAdapter adapter;

   StoreItemHolder(StoreListAdapter adapter) {
      this.adapter = adapter;
   }
}
