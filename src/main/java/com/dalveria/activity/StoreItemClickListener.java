/*
 * Click listener for a row's storeInfo view; it hands the clicked view to
 * StoreListAdapter.openStoreFromTagItem, which opens the map at the store ID in that view's tag.
 */
package com.dalveria.activity;

import android.view.View;

final class StoreItemClickListener implements View.OnClickListener {
   private final StoreListAdapter adapter;

   private StoreItemClickListener(StoreListAdapter adapter) {
      this.adapter = adapter;
   }

   public static View.OnClickListener create(StoreListAdapter adapter) {
      return new StoreItemClickListener(adapter);
   }

   public void onClick(View view) {
      this.adapter.openStoreFromTagItem(view);
   }
}
