/*
 * Success step of the onResume user-info load, run on the main thread after observeOn.
 * onUserInfoLoaded clears the refresh flag and redraws the rows, so the next resume skips the
 * request.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

/**
 * Delivers each settings API response to the activity's result handler.
 */
final class SettingUserInfoLoadedAction implements Action1<ApiResponse> {

  private final Activity_UserSetting activity;

  private SettingUserInfoLoadedAction(Activity_UserSetting activity) {
    this.activity = activity;
  }

  public static Action1<ApiResponse> create(Activity_UserSetting activity) {
    return new SettingUserInfoLoadedAction(activity);
  }

  /**
   * Called once per emitted response; the response is forwarded unchecked.
   */
  @Override public void call(ApiResponse apre) {
    Activity_UserSetting.onUserInfoLoaded(activity, apre);
  }
}
