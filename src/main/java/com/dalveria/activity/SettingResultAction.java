package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

/**
 * Stateless response handler shared as a single instance, as it captures nothing.
 */
final class SettingResultAction implements Action1<ApiResponse> {

  private static final SettingResultAction INSTANCE = new SettingResultAction();

  private SettingResultAction() {
  }

  public static Action1<ApiResponse> create() {
    return INSTANCE;
  }

  /**
   * Forwards the response to a static handler; no activity state is touched here.
   */
  @Override public void call(ApiResponse apre) {
    Activity_UserSetting.loadUserInfo(apre);
  }
}
