/*
 * Rx mapping function that replaces each Void event with what
 * Activity_UserConsigneeManage.mapAreaClick returns for its bound activity; the event itself
 * carries no data.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class ConsigneeRefreshMapper implements Func1<Void, Object> {

  private final Activity_UserConsigneeManage activity;

  private ConsigneeRefreshMapper(Activity_UserConsigneeManage activity) {
    this.activity = activity;
  }

  public static Func1<Void, Object> create(Activity_UserConsigneeManage activity) {
    return new ConsigneeRefreshMapper(activity);
  }

  @Override public Object call(Void aVoid) {
    return Activity_UserConsigneeManage.mapAreaClick(activity, aVoid);
  }
}
