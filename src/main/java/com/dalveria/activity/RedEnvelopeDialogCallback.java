/*
 * SweetAlertDialog click listener that passes the clicked dialog to onDialogConfirm on the bound
 * red-envelope activity; it does not dismiss the dialog itself, so any closing must happen in that
 * method.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class RedEnvelopeDialogCallback implements SweetAlertDialog.OnSweetClickListener {
  private final Activity_RedEnvelope activity;

  private RedEnvelopeDialogCallback(Activity_RedEnvelope activity) {
    this.activity = activity;
  }

  public static SweetAlertDialog.OnSweetClickListener create(Activity_RedEnvelope activity) {
    return new RedEnvelopeDialogCallback(activity);
  }

  @Override public void onClick(SweetAlertDialog sweetAlertDialog) {
    activity.onDialogConfirm(sweetAlertDialog);
  }
}
