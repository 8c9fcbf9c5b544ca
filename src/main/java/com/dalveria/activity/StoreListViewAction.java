/*
 * Rx action that casts each emitted value to a View and calls the store list activity's
 * handleClick with it. A non-View value throws ClassCastException.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

final class StoreListViewAction implements Action1 {
   private final Activity_StoreList storeList;

   private StoreListViewAction(Activity_StoreList storeList) {
      this.storeList = storeList;
   }

   public static Action1 create(Activity_StoreList storeList) {
      return new StoreListViewAction(storeList);
   }

   public void call(Object value) {
      this.storeList.handleClick((View)value);
   }
}
