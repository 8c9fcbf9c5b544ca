/*
 * RxJava Func1 that casts its input to Void and returns the result of loadStatus on the
 * red-envelope activity bound through create.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class RedEnvelopeStatusMapper implements Func1 {
  private final Activity_RedEnvelope activity;

  private RedEnvelopeStatusMapper(Activity_RedEnvelope activity) {
    this.activity = activity;
  }

  public static Func1 create(Activity_RedEnvelope activity) {
    return new RedEnvelopeStatusMapper(activity);
  }

  @Override public Object call(Object value) {
    return activity.loadStatus((Void) value);
  }
}
