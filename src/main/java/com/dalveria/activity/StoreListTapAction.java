/*
 * Rx action that casts each emitted value to a View and passes it, with its store list activity,
 * to the static Activity_StoreList.handleTap.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

final class StoreListTapAction implements Action1 {
   private final Activity_StoreList storeList;

   private StoreListTapAction(Activity_StoreList storeList) {
      this.storeList = storeList;
   }

   public static Action1 create(Activity_StoreList storeList) {
      return new StoreListTapAction(storeList);
   }

   public void call(Object value) {
      Activity_StoreList.handleTap(this.storeList, (View)value);
   }
}
