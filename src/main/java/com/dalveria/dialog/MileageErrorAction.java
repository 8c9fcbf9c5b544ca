/*
 * RxJava error subscriber for the mileage save. It casts the item to Throwable and passes it to
 * onSaveFailed, which shows an alert.
 */
package com.dalveria.dialog;

import rx.functions.Action1;

final class MileageErrorAction implements Action1 {
  private final MileageEnterListener owner;

  private MileageErrorAction(MileageEnterListener owner) {
    this.owner = owner;
  }

  public static Action1 create(MileageEnterListener owner) {
    return new MileageErrorAction(owner);
  }

  @Override public void call(Object target) {
    MileageEnterListener.onSaveFailed(owner, (Throwable) target);
  }
}
