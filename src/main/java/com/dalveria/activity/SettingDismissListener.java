/*
 * Stateless SweetAlertDialog button listener. create always returns the same shared instance, and
 * each click passes the dialog to Activity_UserSetting.dismissErrorDialog.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class SettingDismissListener implements SweetAlertDialog.OnSweetClickListener {

  private static final SettingDismissListener INSTANCE = new SettingDismissListener();

  private SettingDismissListener() {
  }

  public static SweetAlertDialog.OnSweetClickListener create() {
    return INSTANCE;
  }

  @Override public void onClick(SweetAlertDialog dialog) {
    Activity_UserSetting.dismissErrorDialog(dialog);
  }
}
