/*
 * Runs as the doOnNext step of Activity_Welcome's start-up stream, on the new thread chosen by
 * subscribeOn, so the call in runStartupRequest stays off the main thread.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

/**
 * Stateless response handler shared as a single instance, as it captures nothing.
 */
final class WelcomeStartupRequestAction implements Action1<ApiResponse> {

  private static final WelcomeStartupRequestAction INSTANCE = new WelcomeStartupRequestAction();

  private WelcomeStartupRequestAction() {
  }

  public static Action1<ApiResponse> create() {
    return INSTANCE;
  }

  /**
   * Forwards the response to a static handler; no activity state is touched here.
   */
  @Override public void call(ApiResponse apre) {
    Activity_Welcome.runStartupRequest(apre);
  }
}
