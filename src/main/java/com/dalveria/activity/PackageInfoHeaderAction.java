/*
 * RxJava item callback for the package order screen that casts each emitted object to an API
 * response and hands it to the activity to bind the order.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class PackageInfoHeaderAction implements Action1 {
  private final Activity_OrderPackageInfo activity;
  private PackageInfoHeaderAction(Activity_OrderPackageInfo activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_OrderPackageInfo activity) {
    return new PackageInfoHeaderAction(activity);
  }

  @Override public void call(Object object) {
    activity.bindOrder((ApiResponse) object);
  }
}
