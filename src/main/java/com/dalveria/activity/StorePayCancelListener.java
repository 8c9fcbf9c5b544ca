/*
 * Dialog click listener for the cancel path. It forwards the pressed dialog, with the payment
 * activity it was built for, to the static Activity_StoreServicePay.handleCancel, so dismissal
 * logic lives in that activity.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class StorePayCancelListener implements SweetAlertDialog.OnSweetClickListener {
   private final Activity_StoreServicePay storeServicePay;

   private StorePayCancelListener(Activity_StoreServicePay storeServicePay) {
      this.storeServicePay = storeServicePay;
   }

   public static SweetAlertDialog.OnSweetClickListener create(Activity_StoreServicePay storeServicePay) {
      return new StorePayCancelListener(storeServicePay);
   }

   public void onClick(SweetAlertDialog dialog) {
      Activity_StoreServicePay.handleCancel(this.storeServicePay, dialog);
   }
}
