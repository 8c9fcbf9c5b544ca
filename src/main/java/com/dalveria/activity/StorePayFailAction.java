/*
 * Rx action that casts each emitted value to a Throwable and hands it, with its payment activity,
 * to the static Activity_StoreServicePay.handleFail.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class StorePayFailAction implements Action1 {
   private final Activity_StoreServicePay storeServicePay;

   private StorePayFailAction(Activity_StoreServicePay storeServicePay) {
      this.storeServicePay = storeServicePay;
   }

   public static Action1 create(Activity_StoreServicePay storeServicePay) {
      return new StorePayFailAction(storeServicePay);
   }

   public void call(Object value) {
      Activity_StoreServicePay.handleFail(this.storeServicePay, (Throwable)value);
   }
}
