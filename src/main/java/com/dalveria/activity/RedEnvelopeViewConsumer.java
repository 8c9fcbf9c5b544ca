/*
 * RxJava Action1 that casts each emitted value to View and passes it to onEnvelopeClick on the
 * bound red-envelope activity, created only through create.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

final class RedEnvelopeViewConsumer implements Action1 {
  private final Activity_RedEnvelope activity;

  private RedEnvelopeViewConsumer(Activity_RedEnvelope activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_RedEnvelope activity) {
    return new RedEnvelopeViewConsumer(activity);
  }

  @Override public void call(Object value) {
    activity.onEnvelopeClick((View) value);
  }
}
