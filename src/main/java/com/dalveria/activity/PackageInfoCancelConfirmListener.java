package com.dalveria.activity;

import cn.pedant.SweetAlert.n;
import cn.pedant.SweetAlert.r;

/**
 * Confirm callback of the package cancel dialog; forwards the dialog to the activity's cancel
 * handler.
 */
final class PackageInfoCancelConfirmListener implements r {
  private final Activity_OrderPackageInfo activity;
  private PackageInfoCancelConfirmListener(Activity_OrderPackageInfo activity) {
    this.activity = activity;
  }

  public static r create(Activity_OrderPackageInfo activity) {
    return new PackageInfoCancelConfirmListener(activity);
  }

  @Override public void a(n sweetDialog) {
    // Reaches a private activity method through its static accessor.
    Activity_OrderPackageInfo.access$3600(activity, sweetDialog);
  }
}
