/*
 * Rx mapper that passes each Void trigger event, with its payment activity, to
 * Activity_StoreServicePay.mapTrigger and emits whatever that method returns.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class StorePayTriggerMapper implements Func1 {
   private final Activity_StoreServicePay storeServicePay;

   private StorePayTriggerMapper(Activity_StoreServicePay storeServicePay) {
      this.storeServicePay = storeServicePay;
   }

   public static  Func1 create(Activity_StoreServicePay storeServicePay) {
      return new StorePayTriggerMapper(storeServicePay);
   }

   public Object call(Object value) {
      return Activity_StoreServicePay.mapTrigger(this.storeServicePay, (Void)value);
   }
}
