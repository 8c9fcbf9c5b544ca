/*
 * Shared, stateless confirm-button listener for the save-error alert that MileageEnterListener
 * builds. Each click goes to MileageEnterListener.onErrorAlertConfirmed, which runs no further
 * code.
 */
package com.dalveria.dialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class MileageAlertListener implements SweetAlertDialog.OnSweetClickListener {
  private static final MileageAlertListener INSTANCE = new MileageAlertListener();

  private MileageAlertListener() { }

  public static SweetAlertDialog.OnSweetClickListener instance() {
    return INSTANCE;
  }

  @Override public void onClick(SweetAlertDialog sweetAlert) {
    MileageEnterListener.onErrorAlertConfirmed(sweetAlert);
  }
}
