/*
 * RxJava Func1 that ignores its input and returns the activity's subButton field, read at call
 * time, so each stream item becomes that field's current value.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class OrderServiceInfoVoidMapper implements Func1 {
  private final Activity_OrderServiceInfo activity;

  private OrderServiceInfoVoidMapper(Activity_OrderServiceInfo activity) {
    this.activity = activity;
  }

  public static Func1 create(Activity_OrderServiceInfo activity) {
    return new OrderServiceInfoVoidMapper(activity);
  }

  @Override public Object call(Object value) {
    return activity.subButton;
  }
}
