/*
 * Click listener for the package order screen that forwards any clicked view to the activity's
 * back handler; it has no per-view logic of its own.
 */
package com.dalveria.activity;

import android.view.View;

final class PackageInfoClickListener implements View.OnClickListener {
  private final Activity_OrderPackageInfo activity;
  private PackageInfoClickListener(Activity_OrderPackageInfo activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(Activity_OrderPackageInfo activity) {
    return new PackageInfoClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.onBackClicked(view);
  }
}
