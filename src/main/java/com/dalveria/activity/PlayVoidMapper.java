/*
 * RxJava Func1 that casts its input to Void and returns the result of loadPlayInfo on the play
 * activity given to create.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class PlayVoidMapper implements Func1 {
  private final Activity_Play activity;

  private PlayVoidMapper(Activity_Play activity) {
    this.activity = activity;
  }

  public static Func1 create(Activity_Play activity) {
    return new PlayVoidMapper(activity);
  }

  @Override public Object call(Object value) {
    return activity.loadPlayInfo((Void) value);
  }
}
