/*
 * Rx action that hands each ApiResponse, together with its bound Activity_UserConsigneeManage, to
 * the static deleteAddress. One instance can serve many responses because it holds only the
 * activity.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class ConsigneeRowAction implements Action1<ApiResponse> {

  private final Activity_UserConsigneeManage activity;

  private ConsigneeRowAction(Activity_UserConsigneeManage activity) {
    this.activity = activity;
  }

  public static Action1<ApiResponse> create(Activity_UserConsigneeManage activity) {
    return new ConsigneeRowAction(activity);
  }

  @Override public void call(ApiResponse apre) {
    Activity_UserConsigneeManage.deleteAddress(activity, apre);
  }
}
