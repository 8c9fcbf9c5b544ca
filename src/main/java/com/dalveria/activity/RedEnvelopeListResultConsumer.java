/*
 * RxJava Action1 that casts each emitted value to ApiResponse and passes it to onListResult on the
 * bound list activity; build it only through create.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class RedEnvelopeListResultConsumer implements Action1 {
  private final Activity_RedEnvelopeList activity;

  private RedEnvelopeListResultConsumer(Activity_RedEnvelopeList activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_RedEnvelopeList activity) {
    return new RedEnvelopeListResultConsumer(activity);
  }

  @Override public void call(Object value) {
    activity.onListResult((ApiResponse) value);
  }
}
