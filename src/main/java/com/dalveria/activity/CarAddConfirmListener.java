package com.dalveria.activity;

import cn.pedant.SweetAlert.n;
import cn.pedant.SweetAlert.r;

/**
 * Dialog confirm listener that forwards the dialog to the car add activity handler.
 */
final class CarAddConfirmListener implements r {

  private final Activity_CarAdd activity;

  private CarAddConfirmListener(Activity_CarAdd activity) {
    this.activity = activity;
  }

  public static r create(Activity_CarAdd activity) {
    return new CarAddConfirmListener(activity);
  }

  /**
   * The dialog passed in is the one that was confirmed, so the handler can close it.
   */
  @Override public void a(n dialog) {
    Activity_CarAdd.access$3100(activity, dialog);
  }
}
