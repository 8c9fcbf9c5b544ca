package com.dalveria.dialog;

/**
 * Stateless, so one shared instance serves every error alert; its handler does nothing.
 */
final class MileageAlertListener implements cn.pedant.SweetAlert.r {
  private static final MileageAlertListener INSTANCE = new MileageAlertListener();

  private MileageAlertListener() { }

  public static cn.pedant.SweetAlert.r instance() {
    return INSTANCE;
  }

  @Override public void a(cn.pedant.SweetAlert.n sweetAlert) {
    MileageEnterListener.access$2700(sweetAlert);
  }
}
