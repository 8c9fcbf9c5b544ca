/*
 * RxJava Action1 for errors that casts each emitted value to Throwable and hands it to onListError
 * on the list activity captured by create.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class RedEnvelopeListErrorConsumer implements Action1 {
  private final Activity_RedEnvelopeList activity;

  private RedEnvelopeListErrorConsumer(Activity_RedEnvelopeList activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_RedEnvelopeList activity) {
    return new RedEnvelopeListErrorConsumer(activity);
  }

  @Override public void call(Object value) {
    activity.onListError((Throwable) value);
  }
}
