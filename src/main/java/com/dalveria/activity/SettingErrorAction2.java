package com.dalveria.activity;

import rx.functions.Action1;

/**
 * Second error handler for settings streams, forwarding failures to a separate activity handler.
 */
final class SettingErrorAction2 implements Action1<Object> {

  private final Activity_UserSetting activity;

  private SettingErrorAction2(Activity_UserSetting activity) {
    this.activity = activity;
  }

  public static Action1<Object> create(Activity_UserSetting activity) {
    return new SettingErrorAction2(activity);
  }

  /**
   * Throws ClassCastException if the item is not a Throwable.
   */
  @Override public void call(Object throwable) {
    Activity_UserSetting.showLoadError(activity, (Throwable) throwable);
  }
}
