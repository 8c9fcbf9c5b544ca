/*
 * SweetAlertDialog button listener bound to one Activity_UserConsigneeManage. A click passes the
 * activity and the clicked dialog to the static onDeleteConfirmed; the listener itself does
 * nothing else to the dialog.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class ConsigneeDialogListener implements SweetAlertDialog.OnSweetClickListener {

  private final Activity_UserConsigneeManage activity;

  private ConsigneeDialogListener(Activity_UserConsigneeManage activity) {
    this.activity = activity;
  }

  public static SweetAlertDialog.OnSweetClickListener create(Activity_UserConsigneeManage activity) {
    return new ConsigneeDialogListener(activity);
  }

  @Override public void onClick(SweetAlertDialog dialog) {
    Activity_UserConsigneeManage.onDeleteConfirmed(activity, dialog);
  }
}
