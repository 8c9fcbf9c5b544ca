/*
 * Dialog click listener that passes the pressed dialog, together with the store list activity it
 * was created for, to the static Activity_StoreList.handleAlert.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class StoreListAlertListener implements SweetAlertDialog.OnSweetClickListener {
   private final Activity_StoreList storeList;

   private StoreListAlertListener(Activity_StoreList storeList) {
      this.storeList = storeList;
   }

   public static SweetAlertDialog.OnSweetClickListener create(Activity_StoreList storeList) {
      return new StoreListAlertListener(storeList);
   }

   public void onClick(SweetAlertDialog dialog) {
      Activity_StoreList.handleAlert(this.storeList, dialog);
   }
}
