/*
 * RxJava callback that casts each emitted object to a View and passes it to the package order
 * activity's onCancelClicked handler.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

final class PackageInfoViewAction implements Action1 {
  private final Activity_OrderPackageInfo activity;
  private PackageInfoViewAction(Activity_OrderPackageInfo activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_OrderPackageInfo activity) {
    return new PackageInfoViewAction(activity);
  }

  @Override public void call(Object object) {
    activity.onCancelClicked((View) object);
  }
}
