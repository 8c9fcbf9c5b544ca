/*
 * RxJava Action1 for the error path that casts each emitted value to Throwable and passes it to
 * onEnvelopeError on the bound activity.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class RedEnvelopeErrorConsumer implements Action1 {
  private final Activity_RedEnvelope activity;

  private RedEnvelopeErrorConsumer(Activity_RedEnvelope activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_RedEnvelope activity) {
    return new RedEnvelopeErrorConsumer(activity);
  }

  @Override public void call(Object value) {
    activity.onEnvelopeError((Throwable) value);
  }
}
