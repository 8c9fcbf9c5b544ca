/*
 * RxJava error callback for the service order screen that casts the emitted object to Throwable
 * and passes it to the activity's showErrorAndExit handler.
 */
package com.dalveria.activity;

import rx.functions.Action1;

final class ServiceInfoErrorAction implements Action1 {
  private final Activity_OrderServiceInfo activity;
  private ServiceInfoErrorAction(Activity_OrderServiceInfo activity) {
    this.activity = activity;
  }

  public static Action1 create(Activity_OrderServiceInfo activity) {
    return new ServiceInfoErrorAction(activity);
  }

  @Override public void call(Object object) {
    activity.showErrorAndExit((Throwable) object);
  }
}
