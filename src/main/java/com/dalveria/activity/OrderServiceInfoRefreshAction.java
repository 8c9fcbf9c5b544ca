/*
 * RxJava Action0 with no input; each call runs onReloadClick on the activity bound through create,
 * where a no-argument callback is expected.
 */
package com.dalveria.activity;

import rx.functions.Action0;

final class OrderServiceInfoRefreshAction implements Action0 {
  private final Activity_OrderServiceInfo activity;

  private OrderServiceInfoRefreshAction(Activity_OrderServiceInfo activity) {
    this.activity = activity;
  }

  public static Action0 create(Activity_OrderServiceInfo activity) {
    return new OrderServiceInfoRefreshAction(activity);
  }

  @Override public void call() {
    activity.onReloadClick();
  }
}
