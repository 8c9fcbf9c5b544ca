/*
 * Zero-argument Rx action bound to one Activity_UserSetting. Each run calls that activity's reload
 * and nothing else.
 */
package com.dalveria.activity;

import rx.functions.Action0;

final class SettingReloadAction implements Action0 {

  private final Activity_UserSetting activity;

  private SettingReloadAction(Activity_UserSetting activity) {
    this.activity = activity;
  }

  public static Action0 create(Activity_UserSetting activity) {
    return new SettingReloadAction(activity);
  }

  @Override public void call() {
    activity.reload();
  }
}
