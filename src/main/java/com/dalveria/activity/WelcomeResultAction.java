/*
 * Rx action bound to one Activity_Welcome. It passes each ApiResponse to that activity's
 * handleResponse and keeps no state of its own.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class WelcomeResultAction implements Action1<ApiResponse> {

  private final Activity_Welcome activity;

  private WelcomeResultAction(Activity_Welcome activity) {
    this.activity = activity;
  }

  public static Action1<ApiResponse> create(Activity_Welcome activity) {
    return new WelcomeResultAction(activity);
  }

  @Override public void call(ApiResponse apre) {
    activity.handleResponse(apre);
  }
}
