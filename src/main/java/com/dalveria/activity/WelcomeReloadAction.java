/*
 * Zero-argument Rx action bound to one Activity_Welcome. Each run calls that activity's reload and
 * nothing else.
 */
package com.dalveria.activity;

import rx.functions.Action0;

final class WelcomeReloadAction implements Action0 {

  private final Activity_Welcome activity;

  private WelcomeReloadAction(Activity_Welcome activity) {
    this.activity = activity;
  }

  public static Action0 create(Activity_Welcome activity) {
    return new WelcomeReloadAction(activity);
  }

  @Override public void call() {
    activity.reload();
  }
}
