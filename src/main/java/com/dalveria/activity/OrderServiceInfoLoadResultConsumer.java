/*
 * RxJava Action1 that forwards each emitted value, cast to ApiResponse, to onRequestFinished on
 * the order-service activity captured by create; it holds that activity for its whole lifetime.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class OrderServiceInfoLoadResultConsumer implements Action1 {
  private final Activity_OrderServiceInfo activity;

  private OrderServiceInfoLoadResultConsumer(Activity_OrderServiceInfo activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_OrderServiceInfo activity) {
    return new OrderServiceInfoLoadResultConsumer(activity);
  }

  @Override public void call(Object value) {
    activity.onRequestFinished((ApiResponse) value);
  }
}
