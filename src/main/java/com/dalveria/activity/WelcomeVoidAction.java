/*
 * Rx action bound to one Activity_Welcome. It casts each emitted object to Void, which can only be
 * null, and passes it to the static onEnterClick.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class WelcomeVoidAction implements Action1<Object> {

  private final Activity_Welcome activity;

  private WelcomeVoidAction(Activity_Welcome activity) {
    this.activity = activity;
  }

  public static Action1<Object> create(Activity_Welcome activity) {
    return new WelcomeVoidAction(activity);
  }

  @Override public void call(Object aVoid) {
    Activity_Welcome.onEnterClick(activity, (Void) aVoid);
  }
}
