/*
 * SweetAlertDialog button listener bound to one Activity_UserSetting. A click passes the activity
 * and the clicked dialog to the static dismissAndShowUser. Instances come only from create.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class SettingConfirmListener implements SweetAlertDialog.OnSweetClickListener {

  private final Activity_UserSetting activity;

  private SettingConfirmListener(Activity_UserSetting activity) {
    this.activity = activity;
  }

  public static SweetAlertDialog.OnSweetClickListener create(Activity_UserSetting activity) {
    return new SettingConfirmListener(activity);
  }

  @Override public void onClick(SweetAlertDialog dialog) {
    Activity_UserSetting.dismissAndShowUser(activity, dialog);
  }
}
