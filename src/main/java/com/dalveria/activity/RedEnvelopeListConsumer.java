/*
 * RxJava Action1 that casts each emitted value to Void and calls loadList on the bound list
 * activity, so any stream item triggers a list load.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class RedEnvelopeListConsumer implements Action1 {
  private final Activity_RedEnvelopeList activity;

  private RedEnvelopeListConsumer(Activity_RedEnvelopeList activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_RedEnvelopeList activity) {
    return new RedEnvelopeListConsumer(activity);
  }

  @Override public void call(Object value) {
    activity.loadList((Void) value);
  }
}
