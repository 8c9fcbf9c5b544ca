/*
 * Android click listener that hands each clicked view to onAppraisalClick on the order-service
 * activity; instances come only from create, which binds that activity.
 */
package com.dalveria.activity;

import android.view.View;

final class OrderServiceInfoClickListener implements View.OnClickListener {
  private final Activity_OrderServiceInfo activity;

  private OrderServiceInfoClickListener(Activity_OrderServiceInfo activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(Activity_OrderServiceInfo activity) {
    return new OrderServiceInfoClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.onAppraisalClick(view);
  }
}
