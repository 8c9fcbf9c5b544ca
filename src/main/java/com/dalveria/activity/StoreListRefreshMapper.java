/*
 * Rx mapper that turns each Void trigger event into whatever Activity_StoreList.refreshStores
 * returns for it, so a stream of triggers becomes a stream of refresh calls.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class StoreListRefreshMapper implements Func1 {
   private final Activity_StoreList storeList;

   private StoreListRefreshMapper(Activity_StoreList storeList) {
      this.storeList = storeList;
   }

   public static  Func1 create(Activity_StoreList storeList) {
      return new StoreListRefreshMapper(storeList);
   }

   public Object call(Object value) {
      return this.storeList.refreshStores((Void)value);
   }
}
