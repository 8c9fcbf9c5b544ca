/*
 * RxJava success subscriber for the mileage save, run on the main thread. It casts the item to
 * ApiResponse and calls onMileageSaved, which dismisses the dialog and notifies the callback.
 */
package com.dalveria.dialog;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class MileageSuccessAction implements Action1 {
  private final MileageEnterListener owner;

  private MileageSuccessAction(MileageEnterListener owner) {
    this.owner = owner;
  }

  public static Action1 create(MileageEnterListener owner) {
    return new MileageSuccessAction(owner);
  }

  @Override public void call(Object target) {
    MileageEnterListener.onMileageSaved(owner, (ApiResponse) target);
  }
}
