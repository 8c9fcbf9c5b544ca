/*
 * Zero-argument Rx action holding one Activity_UserConsigneeManage. Every time it runs, it calls
 * that activity's reload, with no arguments and no return value.
 */
package com.dalveria.activity;

import rx.functions.Action0;

final class ConsigneeReloadAction implements Action0 {

  private final Activity_UserConsigneeManage activity;

  private ConsigneeReloadAction(Activity_UserConsigneeManage activity) {
    this.activity = activity;
  }

  public static Action0 create(Activity_UserConsigneeManage activity) {
    return new ConsigneeReloadAction(activity);
  }

  @Override public void call() {
    activity.reload();
  }
}
