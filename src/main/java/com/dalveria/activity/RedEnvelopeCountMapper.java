/*
 * RxJava Func1 that casts its input to Void and returns whatever countEnvelopes on the bound
 * activity returns, so the stream item becomes that result.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class RedEnvelopeCountMapper implements Func1 {
  private final Activity_RedEnvelope activity;

  private RedEnvelopeCountMapper(Activity_RedEnvelope activity) {
    this.activity = activity;
  }

  public static Func1 create(Activity_RedEnvelope activity) {
    return new RedEnvelopeCountMapper(activity);
  }

  @Override public Object call(Object value) {
    return activity.countEnvelopes((Void) value);
  }
}
