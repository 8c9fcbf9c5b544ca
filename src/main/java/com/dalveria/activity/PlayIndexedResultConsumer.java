/*
 * RxJava Action1 that pairs each ApiResponse with an index fixed at creation and passes both to
 * onPlayIndexResult, so results from consumers made with different indexes arrive tagged apart.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class PlayIndexedResultConsumer implements Action1 {
  private final Activity_Play activity;
  private final int index;

  private PlayIndexedResultConsumer(Activity_Play activity, int index) {
    this.activity = activity;
    this.index = index;
  }

  public static Action1 create(Activity_Play activity, int index) {
    return new PlayIndexedResultConsumer(activity, index);
  }

  @Override public void call(Object value) {
    activity.onPlayIndexResult(index, (ApiResponse) value);
  }
}
