/*
 * Rx error callback bound to one Activity_Welcome. It casts each received object to Throwable and
 * hands it, with the activity, to the static showStartupError.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class WelcomeErrorAction implements Action1<Object> {

  private final Activity_Welcome activity;

  private WelcomeErrorAction(Activity_Welcome activity) {
    this.activity = activity;
  }

  public static Action1<Object> create(Activity_Welcome activity) {
    return new WelcomeErrorAction(activity);
  }

  @Override public void call(Object throwable) {
    Activity_Welcome.showStartupError(activity, (Throwable) throwable);
  }
}
