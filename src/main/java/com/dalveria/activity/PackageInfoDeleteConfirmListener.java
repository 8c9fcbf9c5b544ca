/*
 * Confirm-button callback for a sweet-alert dialog on the package order screen. Confirming hands
 * the dialog to the activity's onRefreshConfirm handler, so the dialog's effect is decided there.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class PackageInfoDeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener {
  private final Activity_OrderPackageInfo activity;
  private PackageInfoDeleteConfirmListener(Activity_OrderPackageInfo activity) {
    this.activity = activity;
  }

  public static SweetAlertDialog.OnSweetClickListener create(Activity_OrderPackageInfo activity) {
    return new PackageInfoDeleteConfirmListener(activity);
  }

  @Override public void onClick(SweetAlertDialog sweetDialog) {
    activity.onRefreshConfirm(sweetDialog);
  }
}
