/*
 * RxJava item callback for the maintenance-info screen that casts each emitted object to an API
 * response and hands it to the activity, which binds the order details.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class MaintainInfoLoadAction implements Action1 {
  private final Activity_OrderMaintainInfo activity;
  private MaintainInfoLoadAction(Activity_OrderMaintainInfo activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_OrderMaintainInfo activity) {
    return new MaintainInfoLoadAction(activity);
  }

  @Override public void call(Object object) {
    activity.bindOrderInfo((ApiResponse) object);
  }
}
