/*
 * RxJava error callback for the maintenance-info screen: it casts the emitted object to Throwable
 * and passes it to the activity's report-failure handler.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class MaintainInfoErrorAction implements Action1 {
  private final Activity_OrderMaintainInfo activity;
  private MaintainInfoErrorAction(Activity_OrderMaintainInfo activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_OrderMaintainInfo activity) {
    return new MaintainInfoErrorAction(activity);
  }

  @Override public void call(Object object) {
    activity.onReportFailed((Throwable) object);
  }
}
