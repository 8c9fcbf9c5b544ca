package com.dalveria.activity;

/**
 * Adapts a SweetAlert callback to the pay activity's handleConfirm and hands over the dialog.
 */
final class StorePayConfirmListener implements cn.pedant.SweetAlert.r {
   private final Activity_StoreServicePay storeServicePay;

   private StorePayConfirmListener(Activity_StoreServicePay storeServicePay) {
      this.storeServicePay = storeServicePay;
   }

   public static cn.pedant.SweetAlert.r create(Activity_StoreServicePay storeServicePay) {
      return new StorePayConfirmListener(storeServicePay);
   }

   public void a(cn.pedant.SweetAlert.n dialog) {
      Activity_StoreServicePay.handleConfirm(this.storeServicePay, dialog);
   }
}
