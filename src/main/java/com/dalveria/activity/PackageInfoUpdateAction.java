/*
 * RxJava item callback that casts each emitted object to an API response and passes it to the
 * package order activity's cancelOrder method.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class PackageInfoUpdateAction implements Action1 {
  private final Activity_OrderPackageInfo activity;
  private PackageInfoUpdateAction(Activity_OrderPackageInfo activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_OrderPackageInfo activity) {
    return new PackageInfoUpdateAction(activity);
  }

  @Override public void call(Object object) {
    activity.cancelOrder((ApiResponse) object);
  }
}
