/*
 * RxJava Action1 that casts each emitted value to ApiResponse and passes it to onEnvelopeResult on
 * the bound red-envelope activity; values of other types throw ClassCastException.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class RedEnvelopeResultConsumer implements Action1 {
  private final Activity_RedEnvelope activity;

  private RedEnvelopeResultConsumer(Activity_RedEnvelope activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_RedEnvelope activity) {
    return new RedEnvelopeResultConsumer(activity);
  }

  @Override public void call(Object value) {
    activity.onEnvelopeResult((ApiResponse) value);
  }
}
