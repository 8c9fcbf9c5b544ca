package com.dalveria.activity;

import cn.pedant.SweetAlert.n;
import cn.pedant.SweetAlert.r;

/**
 * Stateless dialog listener shared as a single instance, as it holds no activity reference.
 */
final class SettingDismissListener implements r {

  private static final SettingDismissListener INSTANCE = new SettingDismissListener();

  private SettingDismissListener() {
  }

  public static r create() {
    return INSTANCE;
  }

  /**
   * Hands the dialog to a static handler; nothing else is captured.
   */
  @Override public void a(n dialog) {
    Activity_UserSetting.access$3000(dialog);
  }
}
