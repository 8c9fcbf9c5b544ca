/*
 * Click listener for a row's storeInfoTo view; it hands the clicked view to
 * StoreListAdapter.openStoreFromTag, which opens the map at the store ID in that view's tag.
 */
package com.dalveria.activity;

import android.view.View;

final class StoreItemInfoClickListener implements View.OnClickListener {
   private final StoreListAdapter adapter;

   private StoreItemInfoClickListener(StoreListAdapter adapter) {
      this.adapter = adapter;
   }

   public static View.OnClickListener create(StoreListAdapter adapter) {
      return new StoreItemInfoClickListener(adapter);
   }

   public void onClick(View view) {
      this.adapter.openStoreFromTag(view);
   }
}
