/*
 * Rx action that casts each emitted value to an ApiResponse and passes it, with its store list
 * activity, to Activity_StoreList.handleStoreResponse, where the store data reply is processed.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class StoreListDataAction implements Action1 {
   private final Activity_StoreList storeList;

   private StoreListDataAction(Activity_StoreList storeList) {
      this.storeList = storeList;
   }

   public static Action1 create(Activity_StoreList storeList) {
      return new StoreListDataAction(storeList);
   }

   public void call(Object value) {
      Activity_StoreList.handleStoreResponse(this.storeList, (ApiResponse)value);
   }
}
