/*
 * SweetAlertDialog click listener that passes the clicked dialog to onPlayDialogConfirm on the
 * bound play activity; it does not dismiss the dialog itself, so any closing must happen there.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class PlayDialogCallback implements SweetAlertDialog.OnSweetClickListener {
  private final Activity_Play activity;

  private PlayDialogCallback(Activity_Play activity) {
    this.activity = activity;
  }

  public static SweetAlertDialog.OnSweetClickListener create(Activity_Play activity) {
    return new PlayDialogCallback(activity);
  }

  @Override public void onClick(SweetAlertDialog sweetAlertDialog) {
    activity.onPlayDialogConfirm(sweetAlertDialog);
  }
}
