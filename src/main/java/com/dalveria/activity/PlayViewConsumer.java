/*
 * RxJava Action1 that casts each emitted value to View and passes it to onPlayClick on the bound
 * play activity, made only through create.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

final class PlayViewConsumer implements Action1 {
  private final Activity_Play activity;

  private PlayViewConsumer(Activity_Play activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_Play activity) {
    return new PlayViewConsumer(activity);
  }

  @Override public void call(Object value) {
    activity.onPlayClick((View) value);
  }
}
