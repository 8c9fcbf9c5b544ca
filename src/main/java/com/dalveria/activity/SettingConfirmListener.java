package com.dalveria.activity;

import cn.pedant.SweetAlert.n;
import cn.pedant.SweetAlert.r;

/**
 * Dialog confirm listener that forwards the dialog to the settings activity handler.
 */
final class SettingConfirmListener implements r {

  private final Activity_UserSetting activity;

  private SettingConfirmListener(Activity_UserSetting activity) {
    this.activity = activity;
  }

  public static r create(Activity_UserSetting activity) {
    return new SettingConfirmListener(activity);
  }

  /**
   * The dialog passed in is the one that was confirmed, so the handler can close it.
   */
  @Override public void a(n dialog) {
    Activity_UserSetting.access$3200(activity, dialog);
  }
}
