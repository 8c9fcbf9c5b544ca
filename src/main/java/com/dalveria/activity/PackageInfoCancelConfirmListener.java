/*
 * Confirm-button callback for a sweet-alert dialog on the package order screen. Confirming hands
 * the dialog to the activity's onReloadConfirm handler, which decides the outcome.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class PackageInfoCancelConfirmListener implements SweetAlertDialog.OnSweetClickListener {
  private final Activity_OrderPackageInfo activity;
  private PackageInfoCancelConfirmListener(Activity_OrderPackageInfo activity) {
    this.activity = activity;
  }

  public static SweetAlertDialog.OnSweetClickListener create(Activity_OrderPackageInfo activity) {
    return new PackageInfoCancelConfirmListener(activity);
  }

  @Override public void onClick(SweetAlertDialog sweetDialog) {
    activity.onReloadConfirm(sweetDialog);
  }
}
