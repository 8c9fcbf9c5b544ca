package com.dalveria.activity;

import rx.functions.Func1;

/**
 * Maps a void event to the result of another activity step, for the next stream stage.
 */
final class SettingVoidMapper2 implements Func1<Void, Object> {

  private final Activity_UserSetting activity;

  private SettingVoidMapper2(Activity_UserSetting activity) {
    this.activity = activity;
  }

  public static Func1<Void, Object> create(Activity_UserSetting activity) {
    return new SettingVoidMapper2(activity);
  }

  /**
   * The argument is always null for a Void stream; the output comes from the activity.
   */
  @Override public Object call(Void aVoid) {
    return Activity_UserSetting.mapGenderClick(activity, aVoid);
  }
}
