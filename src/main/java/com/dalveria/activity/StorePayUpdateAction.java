/*
 * Rx action that casts each emitted value to an ApiResponse and passes it to update on the payment
 * activity it was built for. A value of another type throws ClassCastException.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class StorePayUpdateAction implements Action1 {
   private final Activity_StoreServicePay storeServicePay;

   private StorePayUpdateAction(Activity_StoreServicePay storeServicePay) {
      this.storeServicePay = storeServicePay;
   }

   public static Action1 create(Activity_StoreServicePay storeServicePay) {
      return new StorePayUpdateAction(storeServicePay);
   }

   public void call(Object value) {
      this.storeServicePay.update((ApiResponse)value);
   }
}
