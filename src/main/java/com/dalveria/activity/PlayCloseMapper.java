/*
 * RxJava Func1 that casts its input to Void and returns whatever closePlay on the bound play
 * activity returns for it.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class PlayCloseMapper implements Func1 {
  private final Activity_Play activity;

  private PlayCloseMapper(Activity_Play activity) {
    this.activity = activity;
  }

  public static Func1 create(Activity_Play activity) {
    return new PlayCloseMapper(activity);
  }

  @Override public Object call(Object value) {
    return activity.closePlay((Void) value);
  }
}
