/*
 * RxJava no-argument action that, when run, makes the package order activity reload its data; it
 * passes nothing along.
 */
package com.dalveria.activity;

import rx.functions.Action0;

final class PackageInfoNextAction implements Action0 {
  private final Activity_OrderPackageInfo activity;
  private PackageInfoNextAction(Activity_OrderPackageInfo activity) {
    this.activity = activity;
  }

  public static Action0 create(Activity_OrderPackageInfo activity) {
    return new PackageInfoNextAction(activity);
  }

  @Override public void call() {
    activity.reloadData();
  }
}
