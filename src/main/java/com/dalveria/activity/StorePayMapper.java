/*
 * Rx mapper that passes each Void trigger event, with its payment activity, to
 * Activity_StoreServicePay.mapPay and emits whatever that method returns.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class StorePayMapper implements Func1 {
   private final Activity_StoreServicePay storeServicePay;

   private StorePayMapper(Activity_StoreServicePay storeServicePay) {
      this.storeServicePay = storeServicePay;
   }

   public static  Func1 create(Activity_StoreServicePay storeServicePay) {
      return new StorePayMapper(storeServicePay);
   }

   public Object call(Object value) {
      return Activity_StoreServicePay.mapPay(this.storeServicePay, (Void)value);
   }
}
