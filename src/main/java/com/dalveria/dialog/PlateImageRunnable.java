/*
 * Runnable that loads a drawable into the dialog's icon view, sized by half the view's width at
 * the moment it runs.
 */
package com.dalveria.dialog;

import com.dalveria.utils.AppUtils;

class PlateImageRunnable implements Runnable {
  final Dialog_CarLicense dialog;

  PlateImageRunnable(Dialog_CarLicense owner) {
    this.dialog = owner;
  }

  @Override public void run() {
    AppUtils.loadImage("drawable://2130837646", dialog.iconView, dialog.context,
      dialog.iconView.getWidth() / 2);
  }
}
