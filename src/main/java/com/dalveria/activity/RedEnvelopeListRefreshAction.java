/*
 * RxJava Action0 that takes no value and runs reloadList on the list activity bound through create
 * each time it is called.
 */
package com.dalveria.activity;

import rx.functions.Action0;

final class RedEnvelopeListRefreshAction implements Action0 {
  private final Activity_RedEnvelopeList activity;

  private RedEnvelopeListRefreshAction(Activity_RedEnvelopeList activity) {
    this.activity = activity;
  }

  public static Action0 create(Activity_RedEnvelopeList activity) {
    return new RedEnvelopeListRefreshAction(activity);
  }

  @Override public void call() {
    activity.reloadList();
  }
}
