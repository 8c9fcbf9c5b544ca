package com.dalveria.activity;

/**
 * Adapts a SweetAlert dialog callback to Activity_StoreList, so the activity can keep its handler
 * as a static method.
 */
final class StoreListAlertListener implements cn.pedant.SweetAlert.r {
   private final Activity_StoreList storeList;

   private StoreListAlertListener(Activity_StoreList storeList) {
      this.storeList = storeList;
   }

   public static cn.pedant.SweetAlert.r create(Activity_StoreList storeList) {
      return new StoreListAlertListener(storeList);
   }

   /**
    * The dialog is passed through unchanged, so the activity decides whether to dismiss it.
    */
   public void a(cn.pedant.SweetAlert.n dialog) {
      Activity_StoreList.handleAlert(this.storeList, dialog);
   }
}
