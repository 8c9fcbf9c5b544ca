package com.dalveria.dialog;

import android.view.View;

import rx.functions.Action1;

/**
 * Closes the share sheet for each clicked view it is handed.
 */
final class ShareClickAction implements Action1 {
  private final Dialog_Share dialog;

  private ShareClickAction(Dialog_Share owner) {
    this.dialog = owner;
  }

  public static Action1 create(Dialog_Share owner) {
    return new ShareClickAction(owner);
  }

  /**
   * Raw Action1, so a value that is not a View fails the cast before close runs.
   */
  @Override public void call(Object view) {
    dialog.close((View) view);
  }
}
