/*
 * Shared, stateless confirm listener for SweetAlert dialogs. Every click is forwarded, together
 * with the clicked alert, to the static Dialog_CarLicense.handleDismiss.
 */
package com.dalveria.dialog;

final class PlateAlertListener implements cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener {
  private static final PlateAlertListener INSTANCE = new PlateAlertListener();

  private PlateAlertListener() { }

  public static cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener instance() {
    return INSTANCE;
  }

  @Override public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlert) {
    Dialog_CarLicense.handleDismiss(sweetAlert);
  }
}
