/*
 * RxJava Action1 that casts each emitted value to View and passes it to loadOrderInfo on the bound
 * activity; a value that is not a View fails the cast.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

final class OrderServiceInfoViewConsumer implements Action1 {
  private final Activity_OrderServiceInfo activity;

  private OrderServiceInfoViewConsumer(Activity_OrderServiceInfo activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_OrderServiceInfo activity) {
    return new OrderServiceInfoViewConsumer(activity);
  }

  @Override public void call(Object value) {
    activity.loadOrderInfo((View) value);
  }
}
