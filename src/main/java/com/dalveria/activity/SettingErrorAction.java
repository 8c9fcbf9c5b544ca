/*
 * Rx error callback bound to one Activity_UserSetting. It casts each received object to Throwable
 * and passes it, with the activity, to the static showSaveError.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class SettingErrorAction implements Action1<Object> {

  private final Activity_UserSetting activity;

  private SettingErrorAction(Activity_UserSetting activity) {
    this.activity = activity;
  }

  public static Action1<Object> create(Activity_UserSetting activity) {
    return new SettingErrorAction(activity);
  }

  @Override public void call(Object throwable) {
    Activity_UserSetting.showSaveError(activity, (Throwable) throwable);
  }
}
