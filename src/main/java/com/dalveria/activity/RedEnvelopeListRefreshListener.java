/*
 * Support-library swipe-to-refresh listener that calls refreshList on the bound list activity each
 * time a refresh gesture fires; it keeps no state of its own.
 */
package com.dalveria.activity;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

final class RedEnvelopeListRefreshListener implements OnRefreshListener {
  private final Activity_RedEnvelopeList activity;

  private RedEnvelopeListRefreshListener(Activity_RedEnvelopeList activity) {
    this.activity = activity;
  }

  public static OnRefreshListener create(Activity_RedEnvelopeList activity) {
    return new RedEnvelopeListRefreshListener(activity);
  }

  @Override public void onRefresh() {
    activity.refreshList();
  }
}
