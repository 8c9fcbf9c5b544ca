/*
 * RxJava Func1 that casts its input to Void and maps it to the result of checkPlay on the play
 * activity given to create.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class PlayCompletionMapper implements Func1 {
  private final Activity_Play activity;

  private PlayCompletionMapper(Activity_Play activity) {
    this.activity = activity;
  }

  public static Func1 create(Activity_Play activity) {
    return new PlayCompletionMapper(activity);
  }

  @Override public Object call(Object value) {
    return activity.checkPlay((Void) value);
  }
}
