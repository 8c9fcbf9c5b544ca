/*
 * Click listener for the dialog's outer container view. Each click calls
 * MileageDialog.onOutsideClicked, which dismisses the dialog.
 */
package com.dalveria.dialog;

import android.view.View;

final class MileageOutsideClickListener implements View.OnClickListener {
  private final MileageDialog dialog;

  private MileageOutsideClickListener(MileageDialog owner) {
    this.dialog = owner;
  }

  public static View.OnClickListener create(MileageDialog owner) {
    return new MileageOutsideClickListener(owner);
  }

  @Override public void onClick(View target) {
    dialog.onOutsideClicked(target);
  }
}
