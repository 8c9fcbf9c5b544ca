/*
 * Rx mapper that turns each Void trigger event into whatever Activity_StoreList.reloadStores
 * returns for it, so a stream of triggers becomes a stream of reload calls.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class StoreListReloadMapper implements Func1 {
   private final Activity_StoreList storeList;

   private StoreListReloadMapper(Activity_StoreList storeList) {
      this.storeList = storeList;
   }

   public static Func1 create(Activity_StoreList storeList) {
      return new StoreListReloadMapper(storeList);
   }

   public Object call(Object value) {
      return this.storeList.reloadStores((Void)value);
   }
}
