/*
 * RxJava Func1 bound to the red-envelope activity, not the list activity; it casts its input to
 * Void and returns the result of loadEnvelopeList.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class RedEnvelopeListMapper implements Func1 {
  private final Activity_RedEnvelope activity;

  private RedEnvelopeListMapper(Activity_RedEnvelope activity) {
    this.activity = activity;
  }

  public static Func1 create(Activity_RedEnvelope activity) {
    return new RedEnvelopeListMapper(activity);
  }

  @Override public Object call(Object value) {
    return activity.loadEnvelopeList((Void) value);
  }
}
