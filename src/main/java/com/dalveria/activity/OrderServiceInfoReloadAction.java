/*
 * RxJava Action0 that takes no value and runs onRetryClick on the order-service activity bound by
 * create each time it is called.
 */
package com.dalveria.activity;

import rx.functions.Action0;

final class OrderServiceInfoReloadAction implements Action0 {
  private final Activity_OrderServiceInfo activity;

  private OrderServiceInfoReloadAction(Activity_OrderServiceInfo activity) {
    this.activity = activity;
  }

  public static Action0 create(Activity_OrderServiceInfo activity) {
    return new OrderServiceInfoReloadAction(activity);
  }

  @Override public void call() {
    activity.onRetryClick();
  }
}
