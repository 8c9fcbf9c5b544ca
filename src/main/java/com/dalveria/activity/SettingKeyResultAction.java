/*
 * Rx action that pairs a bound Activity_UserSetting with a key string. For each ApiResponse it
 * calls that activity's onKeyResponse with the key and the response, so each instance reports one
 * fixed key.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class SettingKeyResultAction implements Action1<ApiResponse> {

  private final Activity_UserSetting activity;

  private final String key;

  private SettingKeyResultAction(Activity_UserSetting activity, String key) {
    this.activity = activity;
    this.key = key;
  }

  public static Action1<ApiResponse> create(Activity_UserSetting activity, String key) {
    return new SettingKeyResultAction(activity, key);
  }

  @Override public void call(ApiResponse apre) {
    activity.onKeyResponse(key, apre);
  }
}
