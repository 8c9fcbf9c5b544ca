/*
 * Rx Action0 that takes no value; each call runs retryPay on the payment activity it was created
 * for.
 */
package com.dalveria.activity;

import rx.functions.Action0;

final class StorePayRetryAction implements Action0 {
   private final Activity_StoreServicePay storeServicePay;

   private StorePayRetryAction(Activity_StoreServicePay storeServicePay) {
      this.storeServicePay = storeServicePay;
   }

   public static Action0 create(Activity_StoreServicePay storeServicePay) {
      return new StorePayRetryAction(storeServicePay);
   }

   public void call() {
      this.storeServicePay.retryPay();
   }
}
