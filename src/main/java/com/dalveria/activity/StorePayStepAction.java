/*
 * Rx action that casts each emitted value to an ApiResponse and hands it, with its payment
 * activity, to Activity_StoreServicePay.handleStep. A value of another type throws
 * ClassCastException.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class StorePayStepAction implements Action1 {
   private final Activity_StoreServicePay storeServicePay;

   private StorePayStepAction(Activity_StoreServicePay storeServicePay) {
      this.storeServicePay = storeServicePay;
   }

   public static Action1 create(Activity_StoreServicePay storeServicePay) {
      return new StorePayStepAction(storeServicePay);
   }

   public void call(Object value) {
      Activity_StoreServicePay.handleStep(this.storeServicePay, (ApiResponse)value);
   }
}
