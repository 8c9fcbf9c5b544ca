/*
 * View click listener bound to one Activity_UserConsigneeManage. It passes each click, with the
 * clicked view, to the activity's static onBackClick and keeps no other state.
 */
package com.dalveria.activity;

import android.view.View;

final class ConsigneeClickListener implements View.OnClickListener {

  private final Activity_UserConsigneeManage activity;

  private ConsigneeClickListener(Activity_UserConsigneeManage activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(Activity_UserConsigneeManage activity) {
    return new ConsigneeClickListener(activity);
  }

  @Override public void onClick(View view) {
    Activity_UserConsigneeManage.onBackClick(activity, view);
  }
}
