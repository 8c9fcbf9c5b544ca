package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

/**
 * Stateless response handler shared as a single instance, as it captures nothing.
 */
final class WelcomeResultAction2 implements Action1<ApiResponse> {

  private static final WelcomeResultAction2 INSTANCE = new WelcomeResultAction2();

  private WelcomeResultAction2() {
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
