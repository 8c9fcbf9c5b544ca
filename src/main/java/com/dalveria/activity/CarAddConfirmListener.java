/*
 * Dialog button listener bound to one Activity_CarAdd. A click passes that activity and the
 * clicked dialog to the static Activity_CarAdd.dismissAndFinish.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class CarAddConfirmListener implements SweetAlertDialog.OnSweetClickListener {

  private final Activity_CarAdd activity;

  private CarAddConfirmListener(Activity_CarAdd activity) {
    this.activity = activity;
  }

  /**
   * The constructor is private, so this factory is the only way to obtain one.
   */
  public static SweetAlertDialog.OnSweetClickListener create(Activity_CarAdd activity) {
    return new CarAddConfirmListener(activity);
  }

  @Override public void onClick(SweetAlertDialog dialog) {
    Activity_CarAdd.dismissAndFinish(activity, dialog);
  }
}
