/*
 * RxJava Action1 that forwards each emitted value, cast to ApiResponse, to onBacklogResult on the
 * bound activity; instances come only from create, since the constructor is private.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class BacklogInfoResultConsumer implements Action1 {
  private final Activity_BacklogInfo activity;

  private BacklogInfoResultConsumer(Activity_BacklogInfo activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_BacklogInfo activity) {
    return new BacklogInfoResultConsumer(activity);
  }

  @Override public void call(Object value) {
    activity.onBacklogResult((ApiResponse) value);
  }
}
