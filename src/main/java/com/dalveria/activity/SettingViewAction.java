/*
 * Rx action bound to one Activity_UserSetting. It casts each emitted object to View and passes it,
 * with the activity, to the static onAvatarClick.
 */
package com.dalveria.activity;

import android.view.View;

import rx.functions.Action1;

final class SettingViewAction implements Action1<Object> {

  private final Activity_UserSetting activity;

  private SettingViewAction(Activity_UserSetting activity) {
    this.activity = activity;
  }

  public static Action1<Object> create(Activity_UserSetting activity) {
    return new SettingViewAction(activity);
  }

  @Override public void call(Object view) {
    Activity_UserSetting.onAvatarClick(activity, (View) view);
  }
}
