/*
 * Click listener that forwards each click, together with the clicked view, to close on the owning
 * Dialog_CarLicense.
 */
package com.dalveria.dialog;

import android.view.View;

final class PlateClickListener implements View.OnClickListener {
  private final Dialog_CarLicense dialog;

  private PlateClickListener(Dialog_CarLicense owner) {
    this.dialog = owner;
  }

  public static View.OnClickListener create(Dialog_CarLicense owner) {
    return new PlateClickListener(owner);
  }

  @Override public void onClick(View target) {
    dialog.close(target);
  }
}
