/*
 * RxJava Action1 for the error path: it casts each emitted value to Throwable and passes it to
 * showError on the activity bound through create.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class OrderServiceInfoErrorConsumer implements Action1 {
  private final Activity_OrderServiceInfo activity;

  private OrderServiceInfoErrorConsumer(Activity_OrderServiceInfo activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_OrderServiceInfo activity) {
    return new OrderServiceInfoErrorConsumer(activity);
  }

  @Override public void call(Object value) {
    activity.showError((Throwable) value);
  }
}
