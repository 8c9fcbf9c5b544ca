/*
 * RxJava no-argument action that, when run, tells the maintenance-info activity the refresh has
 * finished by calling its finish handler.
 */
package com.dalveria.activity;

import rx.functions.Action0;

final class MaintainInfoRefreshAction implements Action0 {
  private final Activity_OrderMaintainInfo activity;
  private MaintainInfoRefreshAction(Activity_OrderMaintainInfo activity) {
    this.activity = activity;
  }

  public static Action0 create(Activity_OrderMaintainInfo activity) {
    return new MaintainInfoRefreshAction(activity);
  }

  @Override public void call() {
    activity.onRefreshFinished();
  }
}
