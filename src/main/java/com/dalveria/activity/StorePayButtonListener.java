/*
 * Click listener that forwards the clicked view, with the payment activity it was built for, to
 * the static Activity_StoreServicePay.handleButton.
 */
package com.dalveria.activity;

import android.view.View;

final class StorePayButtonListener implements View.OnClickListener {
   private final Activity_StoreServicePay storeServicePay;

   private StorePayButtonListener(Activity_StoreServicePay storeServicePay) {
      this.storeServicePay = storeServicePay;
   }

   public static View.OnClickListener create(Activity_StoreServicePay storeServicePay) {
      return new StorePayButtonListener(storeServicePay);
   }

   public void onClick(View view) {
      Activity_StoreServicePay.handleButton(this.storeServicePay, view);
   }
}
