/*
 * Dialog click listener for the confirm path. It forwards the pressed dialog, with the payment
 * activity it was built for, to the static Activity_StoreServicePay.handleConfirm, so confirmation
 * logic lives in that activity.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class StorePayConfirmListener implements SweetAlertDialog.OnSweetClickListener {
   private final Activity_StoreServicePay storeServicePay;

   private StorePayConfirmListener(Activity_StoreServicePay storeServicePay) {
      this.storeServicePay = storeServicePay;
   }

   public static SweetAlertDialog.OnSweetClickListener create(Activity_StoreServicePay storeServicePay) {
      return new StorePayConfirmListener(storeServicePay);
   }

   public void onClick(SweetAlertDialog dialog) {
      Activity_StoreServicePay.handleConfirm(this.storeServicePay, dialog);
   }
}
