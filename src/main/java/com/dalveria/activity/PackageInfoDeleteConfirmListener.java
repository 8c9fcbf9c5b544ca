package com.dalveria.activity;

import cn.pedant.SweetAlert.n;
import cn.pedant.SweetAlert.r;

/**
 * Confirm callback of the package delete dialog; forwards the dialog to the activity's delete
 * handler.
 */
final class PackageInfoDeleteConfirmListener implements r {
  private final Activity_OrderPackageInfo activity;
  private PackageInfoDeleteConfirmListener(Activity_OrderPackageInfo activity) {
    this.activity = activity;
  }

  public static r create(Activity_OrderPackageInfo activity) {
    return new PackageInfoDeleteConfirmListener(activity);
  }

  @Override public void a(n sweetDialog) {
    // Reaches a private activity method through its static accessor.
    Activity_OrderPackageInfo.access$3100(activity, sweetDialog);
  }
}
