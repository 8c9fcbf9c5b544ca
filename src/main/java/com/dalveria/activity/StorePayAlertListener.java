package com.dalveria.activity;

/**
 * Adapts a SweetAlert callback to the pay activity's handleAlert and passes the dialog through.
 */
final class StorePayAlertListener implements cn.pedant.SweetAlert.r {
   private final Activity_StoreServicePay storeServicePay;

   private StorePayAlertListener(Activity_StoreServicePay storeServicePay) {
      this.storeServicePay = storeServicePay;
   }

   public static cn.pedant.SweetAlert.r create(Activity_StoreServicePay storeServicePay) {
      return new StorePayAlertListener(storeServicePay);
   }

   public void a(cn.pedant.SweetAlert.n dialog) {
      Activity_StoreServicePay.handleAlert(this.storeServicePay, dialog);
   }
}
