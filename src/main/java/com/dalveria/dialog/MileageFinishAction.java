/*
 * RxJava finally action for the mileage save. It calls restoreState to hide the loading indicator
 * after success or failure.
 */
package com.dalveria.dialog;

import rx.functions.Action0;

final class MileageFinishAction implements Action0 {
  private final MileageEnterListener owner;

  private MileageFinishAction(MileageEnterListener owner) {
    this.owner = owner;
  }

  public static Action0 create(MileageEnterListener owner) {
    return new MileageFinishAction(owner);
  }

  @Override public void call() {
    owner.restoreState();
  }
}
