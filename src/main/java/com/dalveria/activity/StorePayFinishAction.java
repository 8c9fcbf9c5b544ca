/*
 * Rx Action0 that takes no value; each call runs finishPay on the payment activity it was created
 * for.
 */
package com.dalveria.activity;

import rx.functions.Action0;

final class StorePayFinishAction implements Action0 {
   private final Activity_StoreServicePay storeServicePay;

   private StorePayFinishAction(Activity_StoreServicePay storeServicePay) {
      this.storeServicePay = storeServicePay;
   }

   public static Action0 create(Activity_StoreServicePay storeServicePay) {
      return new StorePayFinishAction(storeServicePay);
   }

   public void call() {
      this.storeServicePay.finishPay();
   }
}
