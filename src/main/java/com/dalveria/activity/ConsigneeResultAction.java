/*
 * Rx action that takes each ApiResponse and passes it, with the bound
 * Activity_UserConsigneeManage, to the static onChangeSaved. It keeps no state beyond the activity
 * reference.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ApiResponse;

import rx.functions.Action1;

final class ConsigneeResultAction implements Action1<ApiResponse> {

  private final Activity_UserConsigneeManage activity;

  private ConsigneeResultAction(Activity_UserConsigneeManage activity) {
    this.activity = activity;
  }

  public static Action1<ApiResponse> create(Activity_UserConsigneeManage activity) {
    return new ConsigneeResultAction(activity);
  }

  @Override public void call(ApiResponse apre) {
    Activity_UserConsigneeManage.onChangeSaved(activity, apre);
  }
}
