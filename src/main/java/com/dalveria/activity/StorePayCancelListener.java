package com.dalveria.activity;

/**
 * Adapts a SweetAlert callback to the pay activity's handleCancel and hands over the dialog.
 */
final class StorePayCancelListener implements cn.pedant.SweetAlert.r {
   private final Activity_StoreServicePay storeServicePay;

   private StorePayCancelListener(Activity_StoreServicePay storeServicePay) {
      this.storeServicePay = storeServicePay;
   }

   public static cn.pedant.SweetAlert.r create(Activity_StoreServicePay storeServicePay) {
      return new StorePayCancelListener(storeServicePay);
   }

   public void a(cn.pedant.SweetAlert.n dialog) {
      Activity_StoreServicePay.handleCancel(this.storeServicePay, dialog);
   }
}
