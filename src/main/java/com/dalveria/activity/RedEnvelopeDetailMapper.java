/*
 * RxJava Func1 that casts its input to Void and maps it to the return value of loadEnvelopeDetail
 * on the activity bound through create.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class RedEnvelopeDetailMapper implements Func1 {
  private final Activity_RedEnvelope activity;

  private RedEnvelopeDetailMapper(Activity_RedEnvelope activity) {
    this.activity = activity;
  }

  public static Func1 create(Activity_RedEnvelope activity) {
    return new RedEnvelopeDetailMapper(activity);
  }

  @Override public Object call(Object value) {
    return activity.loadEnvelopeDetail((Void) value);
  }
}
