/*
 * SweetAlertDialog click listener that hands the clicked dialog to onListDialogConfirm on the
 * bound list activity; it does not dismiss the dialog itself, so any closing must happen in that
 * method.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class RedEnvelopeListDialogCallback implements SweetAlertDialog.OnSweetClickListener {
  private final Activity_RedEnvelopeList activity;

  private RedEnvelopeListDialogCallback(Activity_RedEnvelopeList activity) {
    this.activity = activity;
  }

  public static SweetAlertDialog.OnSweetClickListener create(Activity_RedEnvelopeList activity) {
    return new RedEnvelopeListDialogCallback(activity);
  }

  @Override public void onClick(SweetAlertDialog sweetAlertDialog) {
    activity.onListDialogConfirm(sweetAlertDialog);
  }
}
