/*
 * Rx action that casts each emitted value to an ApiResponse and hands it, with its payment
 * activity, to Activity_StoreServicePay.handleResult. A value of another type throws
 * ClassCastException.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class StorePayResultAction implements Action1 {
   private final Activity_StoreServicePay storeServicePay;

   private StorePayResultAction(Activity_StoreServicePay storeServicePay) {
      this.storeServicePay = storeServicePay;
   }

   public static Action1 create(Activity_StoreServicePay storeServicePay) {
      return new StorePayResultAction(storeServicePay);
   }

   public void call(Object value) {
      Activity_StoreServicePay.handleResult(this.storeServicePay, (ApiResponse)value);
   }
}
