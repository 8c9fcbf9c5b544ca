/*
 * Rx action that casts each emitted value to a View and passes it, with its store list activity,
 * to Activity_StoreList.bindView. A non-View value throws ClassCastException.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

final class StoreListBindAction implements Action1 {
   private final Activity_StoreList storeList;

   private StoreListBindAction(Activity_StoreList storeList) {
      this.storeList = storeList;
   }

   public static Action1 create(Activity_StoreList storeList) {
      return new StoreListBindAction(storeList);
   }

   public void call(Object value) {
      Activity_StoreList.bindView(this.storeList, (View)value);
   }
}
