/*
 * Rx action that passes each emitted View, with the bound Activity_UserConsigneeManage, to the
 * static onDeleteClick. The element type is already View, so no cast happens here.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

final class ConsigneeViewAction implements Action1<View> {

  private final Activity_UserConsigneeManage activity;

  private ConsigneeViewAction(Activity_UserConsigneeManage activity) {
    this.activity = activity;
  }

  public static Action1<View> create(Activity_UserConsigneeManage activity) {
    return new ConsigneeViewAction(activity);
  }

  @Override public void call(View view) {
    Activity_UserConsigneeManage.onDeleteClick(activity, view);
  }
}
