/*
 * Rx mapping function bound to one Activity_UserConsigneeManage. It turns each Void click event
 * into whatever the static mapDeleteClick returns for that activity, so downstream operators get
 * that object.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class ConsigneeDeleteMapper implements Func1<Void, Object> {

  private final Activity_UserConsigneeManage activity;

  private ConsigneeDeleteMapper(Activity_UserConsigneeManage activity) {
    this.activity = activity;
  }

  public static Func1<Void, Object> create(Activity_UserConsigneeManage activity) {
    return new ConsigneeDeleteMapper(activity);
  }

  @Override public Object call(Void aVoid) {
    return Activity_UserConsigneeManage.mapDeleteClick(activity, aVoid);
  }
}
