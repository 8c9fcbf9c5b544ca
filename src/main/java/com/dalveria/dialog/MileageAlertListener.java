package com.dalveria.dialog;

/**
 * Stateless, so one shared instance serves every error alert; its handler does nothing.
 */
final class MileageAlertListener implements cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener {
  private static final MileageAlertListener INSTANCE = new MileageAlertListener();

  private MileageAlertListener() { }

  public static cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener instance() {
    return INSTANCE;
  }

  @Override public void onClick(cn.pedant.SweetAlert.SweetAlertDialog sweetAlert) {
    MileageEnterListener.access$2700(sweetAlert);
  }
}
