/*
 * RxJava Action1 that casts each item to ApiResponse and passes it to onAddSuccess on the owning
 * Dialog_CarLicense. Any other item type throws ClassCastException.
 */
package com.dalveria.dialog;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class PlateSuccessAction implements Action1 {
  private final Dialog_CarLicense dialog;

  private PlateSuccessAction(Dialog_CarLicense owner) {
    this.dialog = owner;
  }

  public static Action1 create(Dialog_CarLicense owner) {
    return new PlateSuccessAction(owner);
  }

  @Override public void call(Object target) {
    dialog.onAddSuccess((ApiResponse) target);
  }
}
