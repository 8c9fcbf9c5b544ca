/*
 * Final step shared by the gender and birthday click streams. One action can serve both because
 * click() picks the dialog from the id of the row view the mapper emitted.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

/**
 * View handler for the gender and birthday rows; accepts untyped items and casts them to View.
 */
final class SettingPickerRowClickAction implements Action1<Object> {

  private final Activity_UserSetting activity;

  private SettingPickerRowClickAction(Activity_UserSetting activity) {
    this.activity = activity;
  }

  public static Action1<Object> create(Activity_UserSetting activity) {
    return new SettingPickerRowClickAction(activity);
  }

  /**
   * Throws ClassCastException if the stream emits anything but a View.
   */
  @Override public void call(Object view) {
    Activity_UserSetting.onPickerRowClick(activity, (View) view);
  }
}
