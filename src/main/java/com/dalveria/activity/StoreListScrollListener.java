package com.dalveria.activity;

import android.widget.AbsListView;

/**
 * Triggers loadMore when the user stops scrolling with the last item visible. It also records
 * scroll activity in the loading flag.
 */
class StoreListScrollListener implements AbsListView.OnScrollListener {
   final Activity_StoreList storeList;
   boolean atEnd;

   StoreListScrollListener(Activity_StoreList storeList) {
      this.storeList = storeList;
      this.atEnd = false;
   }

   /**
    * Sets atEnd when the last item is visible. An empty list never sets it.
    */
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      if(visibleItemCount + firstVisibleItem == totalItemCount && totalItemCount > 0) {
         this.atEnd = true;
      }

   }

   /**
    * State 0 is idle. States 1 and 2 are touch scrolling and fling.
    */
   public void onScrollStateChanged(AbsListView view, int scrollState) {
      switch(scrollState) {
      case 0:
         this.storeList.loading = false;
         break;
      case 1:
         this.storeList.loading = true;
         break;
      case 2:
         this.storeList.loading = true;
      }

      // Loads more only when the list comes to rest at the end, then clears atEnd so one stop
      // triggers one load.
      if(this.atEnd && scrollState == 0) {
         this.storeList.loadNextPage();
         this.atEnd = false;
      }

   }
}
