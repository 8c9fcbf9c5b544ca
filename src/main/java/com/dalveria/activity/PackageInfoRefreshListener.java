/*
 * Swipe-to-refresh listener for the package order screen. A pull gesture calls the activity's
 * reloadConfirm method, and this class does no reloading itself.
 */
package com.dalveria.activity;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

final class PackageInfoRefreshListener implements OnRefreshListener {
  private final Activity_OrderPackageInfo activity;
  private PackageInfoRefreshListener(Activity_OrderPackageInfo activity) {
    this.activity = activity;
  }

  public static OnRefreshListener create(Activity_OrderPackageInfo activity) {
    return new PackageInfoRefreshListener(activity);
  }

  @Override public void onRefresh() {
    activity.reloadConfirm();
  }
}
