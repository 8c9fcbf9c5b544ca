/*
 * RxJava Action0 that calls resetForm on the owning Dialog_CarLicense each time it runs. It holds
 * no other state.
 */
package com.dalveria.dialog;

import rx.functions.Action0;

final class PlateFinishAction implements Action0 {
  private final Dialog_CarLicense dialog;

  private PlateFinishAction(Dialog_CarLicense owner) {
    this.dialog = owner;
  }

  public static Action0 create(Dialog_CarLicense owner) {
    return new PlateFinishAction(owner);
  }

  @Override public void call() {
    dialog.resetForm();
  }
}
