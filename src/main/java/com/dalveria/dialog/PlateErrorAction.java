/*
 * RxJava error action that casts its item to Throwable and passes it to onAddError on the owning
 * Dialog_CarLicense.
 */
package com.dalveria.dialog;

import rx.functions.Action1;

final class PlateErrorAction implements Action1 {
  private final Dialog_CarLicense dialog;

  private PlateErrorAction(Dialog_CarLicense owner) {
    this.dialog = owner;
  }

  public static Action1 create(Dialog_CarLicense owner) {
    return new PlateErrorAction(owner);
  }

  @Override public void call(Object target) {
    dialog.onAddError((Throwable) target);
  }
}
