/*
 * RxJava callback for the service order screen that casts each emitted object to a View and passes
 * it to the activity's openStore method.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

final class ServiceInfoViewAction implements Action1 {
  private final Activity_OrderServiceInfo activity;
  private ServiceInfoViewAction(Activity_OrderServiceInfo activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_OrderServiceInfo activity) {
    return new ServiceInfoViewAction(activity);
  }

  @Override public void call(Object object) {
    activity.openStore((View) object);
  }
}
