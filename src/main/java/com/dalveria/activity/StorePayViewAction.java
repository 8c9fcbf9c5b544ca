/*
 * Rx action that casts each emitted value to a View and hands it, with its payment activity, to
 * the static Activity_StoreServicePay.handleView.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

final class StorePayViewAction implements Action1 {
   private final Activity_StoreServicePay storeServicePay;

   private StorePayViewAction(Activity_StoreServicePay storeServicePay) {
      this.storeServicePay = storeServicePay;
   }

   public static Action1 create(Activity_StoreServicePay storeServicePay) {
      return new StorePayViewAction(storeServicePay);
   }

   public void call(Object value) {
      Activity_StoreServicePay.handleView(this.storeServicePay, (View)value);
   }
}
