/*
 * RxJava Func1 that casts its input to Void and returns the result of startPlay on the play
 * activity bound by create.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class PlayTimeMapper implements Func1 {
  private final Activity_Play activity;

  private PlayTimeMapper(Activity_Play activity) {
    this.activity = activity;
  }

  public static Func1 create(Activity_Play activity) {
    return new PlayTimeMapper(activity);
  }

  @Override public Object call(Object value) {
    return activity.startPlay((Void) value);
  }
}
