/*
 * Runs as the doOnNext step of the onResume load, on the new thread chosen by subscribeOn, so the
 * UserApi call in loadUserInfo stays off the main thread.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

/**
 * Stateless response handler shared as a single instance, as it captures nothing.
 */
final class SettingLoadUserInfoAction implements Action1<ApiResponse> {

  private static final SettingLoadUserInfoAction INSTANCE = new SettingLoadUserInfoAction();

  private SettingLoadUserInfoAction() {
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
