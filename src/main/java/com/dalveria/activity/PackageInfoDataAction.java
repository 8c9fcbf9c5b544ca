/*
 * RxJava item callback for the package order screen that casts each emitted object to an API
 * response and passes it to the activity's cancel-success handler.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class PackageInfoDataAction implements Action1 {
  private final Activity_OrderPackageInfo activity;
  private PackageInfoDataAction(Activity_OrderPackageInfo activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_OrderPackageInfo activity) {
    return new PackageInfoDataAction(activity);
  }

  @Override public void call(Object object) {
    activity.onCancelSuccess((ApiResponse) object);
  }
}
