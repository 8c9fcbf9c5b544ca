/*
 * Map step of the gender row's click stream in Activity_UserSetting: each click becomes the gender
 * row view, which SettingPickerRowClickAction passes to click() to open the gender choice.
 */
package com.dalveria.activity;

import rx.functions.Func1;

/**
 * Maps a click on the gender row to that row view, for the next stream stage.
 */
final class SettingGenderClickMapper implements Func1<Void, Object> {

  private final Activity_UserSetting activity;

  private SettingGenderClickMapper(Activity_UserSetting activity) {
    this.activity = activity;
  }

  public static Func1<Void, Object> create(Activity_UserSetting activity) {
    return new SettingGenderClickMapper(activity);
  }

  /**
   * The argument is always null for a Void stream; the output comes from the activity.
   */
  @Override public Object call(Void aVoid) {
    return Activity_UserSetting.mapGenderClick(activity, aVoid);
  }
}
