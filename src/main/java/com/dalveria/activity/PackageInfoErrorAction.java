/*
 * RxJava error callback that casts the emitted object to Throwable and passes it to the package
 * order activity's onCancelOrderError handler.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class PackageInfoErrorAction implements Action1 {
  private final Activity_OrderPackageInfo activity;
  private PackageInfoErrorAction(Activity_OrderPackageInfo activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_OrderPackageInfo activity) {
    return new PackageInfoErrorAction(activity);
  }

  @Override public void call(Object object) {
    activity.onCancelOrderError((Throwable) object);
  }
}
