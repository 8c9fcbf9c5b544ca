/*
 * RxJava Action1 that casts each emitted value to ApiResponse and passes it to onListData on the
 * bound list activity; a value of another type fails the cast.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class RedEnvelopeListDataConsumer implements Action1 {
  private final Activity_RedEnvelopeList activity;

  private RedEnvelopeListDataConsumer(Activity_RedEnvelopeList activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_RedEnvelopeList activity) {
    return new RedEnvelopeListDataConsumer(activity);
  }

  @Override public void call(Object value) {
    activity.onListData((ApiResponse) value);
  }
}
