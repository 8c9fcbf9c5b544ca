/*
 * Rx Action0 that takes no value; each call runs closePay on the payment activity it was created
 * for.
 */
package com.dalveria.activity;

import rx.functions.Action0;

final class StorePayCloseAction implements Action0 {
   private final Activity_StoreServicePay storeServicePay;

   private StorePayCloseAction(Activity_StoreServicePay storeServicePay) {
      this.storeServicePay = storeServicePay;
   }

   public static Action0 create(Activity_StoreServicePay storeServicePay) {
      return new StorePayCloseAction(storeServicePay);
   }

   public void call() {
      this.storeServicePay.closePay();
   }
}
