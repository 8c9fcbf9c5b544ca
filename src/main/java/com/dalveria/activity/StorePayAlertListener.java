/*
 * Dialog click listener that forwards the pressed dialog, with the payment activity it was built
 * for, to the static Activity_StoreServicePay.handleAlert. One handler thus serves listeners for
 * any activity instance.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class StorePayAlertListener implements SweetAlertDialog.OnSweetClickListener {
   private final Activity_StoreServicePay storeServicePay;

   private StorePayAlertListener(Activity_StoreServicePay storeServicePay) {
      this.storeServicePay = storeServicePay;
   }

   public static SweetAlertDialog.OnSweetClickListener create(Activity_StoreServicePay storeServicePay) {
      return new StorePayAlertListener(storeServicePay);
   }

   public void onClick(SweetAlertDialog dialog) {
      Activity_StoreServicePay.handleAlert(this.storeServicePay, dialog);
   }
}
