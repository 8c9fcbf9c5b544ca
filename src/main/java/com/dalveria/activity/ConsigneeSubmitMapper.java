/*
 * Rx mapping function bound to one Activity_UserConsigneeManage. Each Void event becomes the
 * object returned by the static mapSubmitClick for that activity, and the event value itself is
 * unused.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class ConsigneeSubmitMapper implements Func1<Void, Object> {

  private final Activity_UserConsigneeManage activity;

  private ConsigneeSubmitMapper(Activity_UserConsigneeManage activity) {
    this.activity = activity;
  }

  public static Func1<Void, Object> create(Activity_UserConsigneeManage activity) {
    return new ConsigneeSubmitMapper(activity);
  }

  @Override public Object call(Void aVoid) {
    return Activity_UserConsigneeManage.mapSubmitClick(activity, aVoid);
  }
}
