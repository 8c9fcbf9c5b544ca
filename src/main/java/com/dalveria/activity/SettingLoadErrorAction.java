/*
 * Error step of the user-info load in onResume. It is typed Action1<Object>, so the subscribe call
 * casts it to raw Action1 to fit the Throwable slot, and showLoadError shows the message in a
 * dialog.
 */
package com.dalveria.activity;

import rx.functions.Action1;

/**
 * Error handler for the user info load, forwarding failures to the activity.
 */
final class SettingLoadErrorAction implements Action1<Object> {

  private final Activity_UserSetting activity;

  private SettingLoadErrorAction(Activity_UserSetting activity) {
    this.activity = activity;
  }

  public static Action1<Object> create(Activity_UserSetting activity) {
    return new SettingLoadErrorAction(activity);
  }

  /**
   * Throws ClassCastException if the item is not a Throwable.
   */
  @Override public void call(Object throwable) {
    Activity_UserSetting.showLoadError(activity, (Throwable) throwable);
  }
}
