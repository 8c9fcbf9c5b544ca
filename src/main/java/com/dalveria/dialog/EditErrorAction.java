package com.dalveria.dialog;

import rx.functions.Action1;

/**
 * Hands a failed plate update to the dialog's error handler.
 */
final class EditErrorAction implements Action1 {
  private final Dialog_CarLicense dialog;

  private EditErrorAction(Dialog_CarLicense owner) {
    this.dialog = owner;
  }

  public static Action1 create(Dialog_CarLicense owner) {
    return new EditErrorAction(owner);
  }

  /**
   * Raw Action1, so any value that is not a Throwable fails the cast with ClassCastException.
   */
  @Override public void call(Object target) {
    dialog.showError((Throwable) target);
  }
}
