/*
 * RxJava Action0 that takes no value and calls refresh on the red-envelope activity bound through
 * create each time it runs.
 */
package com.dalveria.activity;

import rx.functions.Action0;

final class RedEnvelopeRefreshAction implements Action0 {
  private final Activity_RedEnvelope activity;

  private RedEnvelopeRefreshAction(Activity_RedEnvelope activity) {
    this.activity = activity;
  }

  public static Action0 create(Activity_RedEnvelope activity) {
    return new RedEnvelopeRefreshAction(activity);
  }

  @Override public void call() {
    activity.refresh();
  }
}
