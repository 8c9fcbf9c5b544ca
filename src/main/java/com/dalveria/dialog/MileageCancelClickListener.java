/*
 * Click listener for the cancel view. Each click passes through MileageDialog.handleCancelClick to
 * the private onCancelClicked, which dismisses the owning dialog.
 */
package com.dalveria.dialog;

import android.view.View;

final class MileageCancelClickListener implements View.OnClickListener {
  private final MileageDialog dialog;

  private MileageCancelClickListener(MileageDialog owner) {
    this.dialog = owner;
  }

  public static View.OnClickListener create(MileageDialog owner) {
    return new MileageCancelClickListener(owner);
  }

  @Override public void onClick(View target) {
    MileageDialog.handleCancelClick(dialog, target);
  }
}
