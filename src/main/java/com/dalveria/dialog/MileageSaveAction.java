/*
 * RxJava doOnNext step that runs on the background thread. It casts the item to ApiResponse and
 * calls saveMileageInBackground, so an exception from the save reaches the error subscriber.
 */
package com.dalveria.dialog;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class MileageSaveAction implements Action1 {
  private final MileageEnterListener owner;

  private MileageSaveAction(MileageEnterListener owner) {
    this.owner = owner;
  }

  public static Action1 create(MileageEnterListener owner) {
    return new MileageSaveAction(owner);
  }

  @Override public void call(Object target) {
    MileageEnterListener.saveMileageInBackground(owner, (ApiResponse) target);
  }
}
