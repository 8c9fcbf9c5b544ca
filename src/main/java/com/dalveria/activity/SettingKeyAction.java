/*
 * Rx action that keeps one key string and passes it with each ApiResponse to the static
 * Activity_UserSetting.handleKeyResponse. It holds no activity reference.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class SettingKeyAction implements Action1<ApiResponse> {

  private final String key;

  private SettingKeyAction(String key) {
    this.key = key;
  }

  public static Action1<ApiResponse> create(String key) {
    return new SettingKeyAction(key);
  }

  @Override public void call(ApiResponse apre) {
    Activity_UserSetting.handleKeyResponse(key, apre);
  }
}
