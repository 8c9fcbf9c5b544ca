/*
 * RxJava mapping function that ignores its input and returns the activity's cancelButton. The
 * field is read each time the function is called, not when the mapper is created.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class PackageInfoDialogMapper implements Func1 {
  private final Activity_OrderPackageInfo activity;
  private PackageInfoDialogMapper(Activity_OrderPackageInfo activity) {
    this.activity = activity;
  }

  public static Func1 create(Activity_OrderPackageInfo activity) {
    return new PackageInfoDialogMapper(activity);
  }

  @Override public Object call(Object object) {
    return activity.cancelButton;
  }
}
