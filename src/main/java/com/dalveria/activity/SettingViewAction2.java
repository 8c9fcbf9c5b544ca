package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

/**
 * Second view handler for settings streams; accepts untyped items and casts them to View.
 */
final class SettingViewAction2 implements Action1<Object> {

  private final Activity_UserSetting activity;

  private SettingViewAction2(Activity_UserSetting activity) {
    this.activity = activity;
  }

  public static Action1<Object> create(Activity_UserSetting activity) {
    return new SettingViewAction2(activity);
  }

  /**
   * Throws ClassCastException if the stream emits anything but a View.
   */
  @Override public void call(Object view) {
    Activity_UserSetting.onPickerRowClick(activity, (View) view);
  }
}
