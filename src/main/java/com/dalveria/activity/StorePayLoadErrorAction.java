/*
 * Rx action that casts each emitted value to a Throwable and hands it, with its payment activity,
 * to the static Activity_StoreServicePay.handleLoadError.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class StorePayLoadErrorAction implements Action1 {
   private final Activity_StoreServicePay storeServicePay;

   private StorePayLoadErrorAction(Activity_StoreServicePay storeServicePay) {
      this.storeServicePay = storeServicePay;
   }

   public static Action1 create(Activity_StoreServicePay storeServicePay) {
      return new StorePayLoadErrorAction(storeServicePay);
   }

   public void call(Object value) {
      Activity_StoreServicePay.handleLoadError(this.storeServicePay, (Throwable)value);
   }
}
