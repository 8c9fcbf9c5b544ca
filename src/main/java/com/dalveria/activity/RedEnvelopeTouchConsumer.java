/*
 * RxJava Action1 that casts each emitted value to View and passes it to onTouchView on the bound
 * red-envelope activity, built only via create.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

final class RedEnvelopeTouchConsumer implements Action1 {
  private final Activity_RedEnvelope activity;

  private RedEnvelopeTouchConsumer(Activity_RedEnvelope activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_RedEnvelope activity) {
    return new RedEnvelopeTouchConsumer(activity);
  }

  @Override public void call(Object value) {
    activity.onTouchView((View) value);
  }
}
