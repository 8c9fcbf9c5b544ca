/*
 * RxJava Action1 for errors that casts each emitted value to Throwable and hands it to onPlayError
 * on the play activity bound through create.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class PlayErrorConsumer implements Action1 {
  private final Activity_Play activity;

  private PlayErrorConsumer(Activity_Play activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_Play activity) {
    return new PlayErrorConsumer(activity);
  }

  @Override public void call(Object value) {
    activity.onPlayError((Throwable) value);
  }
}
