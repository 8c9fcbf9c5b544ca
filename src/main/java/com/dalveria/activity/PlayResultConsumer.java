/*
 * RxJava Action1 that casts each emitted value to ApiResponse and passes it to onPlayResult on the
 * play activity bound through the create factory.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class PlayResultConsumer implements Action1 {
  private final Activity_Play activity;

  private PlayResultConsumer(Activity_Play activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_Play activity) {
    return new PlayResultConsumer(activity);
  }

  @Override public void call(Object value) {
    activity.onPlayResult((ApiResponse) value);
  }
}
