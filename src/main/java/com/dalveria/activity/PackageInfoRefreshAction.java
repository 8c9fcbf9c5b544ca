/*
 * RxJava no-argument action that, when run, calls the package order activity's reloadDataOnError
 * method; it is separate from the plain reload action.
 */
package com.dalveria.activity;

import rx.functions.Action0;

final class PackageInfoRefreshAction implements Action0 {
  private final Activity_OrderPackageInfo activity;
  private PackageInfoRefreshAction(Activity_OrderPackageInfo activity) {
    this.activity = activity;
  }

  public static Action0 create(Activity_OrderPackageInfo activity) {
    return new PackageInfoRefreshAction(activity);
  }

  @Override public void call() {
    activity.reloadDataOnError();
  }
}
