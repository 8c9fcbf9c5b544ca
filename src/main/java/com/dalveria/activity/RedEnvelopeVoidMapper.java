/*
 * RxJava Func1 that casts its input to Void and returns the result of loadDetail on the
 * red-envelope activity bound through create.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class RedEnvelopeVoidMapper implements Func1 {
  private final Activity_RedEnvelope activity;

  private RedEnvelopeVoidMapper(Activity_RedEnvelope activity) {
    this.activity = activity;
  }

  public static Func1 create(Activity_RedEnvelope activity) {
    return new RedEnvelopeVoidMapper(activity);
  }

  @Override public Object call(Object value) {
    return activity.loadDetail((Void) value);
  }
}
