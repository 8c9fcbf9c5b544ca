/*
 * RxJava error callback, distinct from PackageInfoErrorAction, that casts the emitted object to
 * Throwable and passes it to the activity's onCancelError handler.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class PackageInfoFailureAction implements Action1 {
  private final Activity_OrderPackageInfo activity;
  private PackageInfoFailureAction(Activity_OrderPackageInfo activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_OrderPackageInfo activity) {
    return new PackageInfoFailureAction(activity);
  }

  @Override public void call(Object object) {
    activity.onCancelError((Throwable) object);
  }
}
