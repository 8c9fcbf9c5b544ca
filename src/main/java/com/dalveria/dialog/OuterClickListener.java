package com.dalveria.dialog;

import android.view.View;

/**
 * Routes a click outside the licence plate panel to the dialog's cancel handler.
 */
final class OuterClickListener implements View.OnClickListener {
  private final Dialog_CarLicense dialog;

  private OuterClickListener(Dialog_CarLicense owner) {
    this.dialog = owner;
  }

  /**
   * Each call returns a new listener bound to owner.
   */
  public static View.OnClickListener create(Dialog_CarLicense owner) {
    return new OuterClickListener(owner);
  }

  /**
   * A tap outside takes the same path as the cancel handler.
   */
  @Override public void onClick(View target) {
    dialog.onCancelClicked(target);
  }
}
