/*
 * Rx error callback bound to one Activity_CarAdd. It casts each received object to Throwable and
 * passes it to the static showLoadError.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class CarAddErrorAction implements Action1<Object> {

  private final Activity_CarAdd activity;

  private CarAddErrorAction(Activity_CarAdd activity) {
    this.activity = activity;
  }

  public static Action1<Object> create(Activity_CarAdd activity) {
    return new CarAddErrorAction(activity);
  }

  @Override public void call(Object throwable) {
    // An object that is not a Throwable makes this cast throw ClassCastException.
    Activity_CarAdd.showLoadError(activity, (Throwable) throwable);
  }
}
