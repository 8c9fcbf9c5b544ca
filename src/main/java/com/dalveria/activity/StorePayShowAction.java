/*
 * Rx action that casts each emitted value to an ApiResponse and passes it to showPay on the
 * payment activity it was built for.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class StorePayShowAction implements Action1 {
   private final Activity_StoreServicePay storeServicePay;

   private StorePayShowAction(Activity_StoreServicePay storeServicePay) {
      this.storeServicePay = storeServicePay;
   }

   public static Action1 create(Activity_StoreServicePay storeServicePay) {
      return new StorePayShowAction(storeServicePay);
   }

   public void call(Object value) {
      this.storeServicePay.showPay((ApiResponse)value);
   }
}
