/*
 * Rx mapping function that replaces each Void event with what Activity_UserSetting.mapAvatarClick
 * returns for its bound activity; the event itself carries no data.
 */
package com.dalveria.activity;

import rx.functions.Func1;

final class SettingVoidMapper implements Func1<Void, Object> {

  private final Activity_UserSetting activity;

  private SettingVoidMapper(Activity_UserSetting activity) {
    this.activity = activity;
  }

  public static Func1<Void, Object> create(Activity_UserSetting activity) {
    return new SettingVoidMapper(activity);
  }

  @Override public Object call(Void aVoid) {
    return Activity_UserSetting.mapAvatarClick(activity, aVoid);
  }
}
