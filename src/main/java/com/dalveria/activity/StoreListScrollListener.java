package com.dalveria.activity;

import android.widget.AbsListView;

/**
 * Triggers loadMore when the user stops scrolling with the last item visible. It records scroll
 * activity in its own flag, apart from the list's loading flag that guards a page in flight.
 */
class StoreListScrollListener implements AbsListView.OnScrollListener {
   final Activity_StoreList storeList;
   boolean atEnd;
   boolean scrolling;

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
      case SCROLL_STATE_IDLE:
         this.scrolling = false;
         break;
      case SCROLL_STATE_TOUCH_SCROLL:
         this.scrolling = true;
         break;
      case SCROLL_STATE_FLING:
         this.scrolling = true;
      }

      // Loads more only when the list comes to rest at the end, then clears atEnd so one stop
      // triggers one load.
      if(this.atEnd && scrollState == SCROLL_STATE_IDLE) {
         this.storeList.loadNextPage();
         this.atEnd = false;
      }

   }
}
