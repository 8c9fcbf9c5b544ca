/*
 * Forwards a SwipeRefreshLayout pull-to-refresh gesture to the store list activity's onRefresh
 * method. The layout calls onRefresh when the user pulls down far enough to start a refresh.
 */
package com.dalveria.activity;

import android.support.v4.widget.SwipeRefreshLayout;

final class StoreListSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
   private final Activity_StoreList storeList;

   private StoreListSwipeRefreshListener(Activity_StoreList storeList) {
      this.storeList = storeList;
   }

   public static SwipeRefreshLayout.OnRefreshListener create(Activity_StoreList storeList) {
      return new StoreListSwipeRefreshListener(storeList);
   }

   public void onRefresh() {
      this.storeList.onRefresh();
   }
}
