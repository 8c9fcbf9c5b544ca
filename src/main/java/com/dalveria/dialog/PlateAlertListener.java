package com.dalveria.dialog;

/**
 * Stateless, so one shared instance serves every alert; dismissal goes to the dialog's static
 * handler.
 */
final class PlateAlertListener implements cn.pedant.SweetAlert.r {
  private static final PlateAlertListener INSTANCE = new PlateAlertListener();

  private PlateAlertListener() { }

  public static cn.pedant.SweetAlert.r instance() {
    return INSTANCE;
  }

  @Override public void a(cn.pedant.SweetAlert.n sweetAlert) {
    Dialog_CarLicense.handleDismiss(sweetAlert);
  }
}
