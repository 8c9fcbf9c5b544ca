/*
 * Posted by MileageDialog; it loads a drawable into the icon view, passing half the view's current
 * width.
 */
package com.dalveria.dialog;

import com.dalveria.utils.AppUtils;

class MileageImageRunnable implements Runnable {
  final MileageDialog dialog;

  MileageImageRunnable(MileageDialog owner) {
    this.dialog = owner;
  }

  @Override public void run() {
    AppUtils.loadImage("drawable://2130837646", dialog.iconView, dialog.context,
      dialog.iconView.getWidth() / 2);
  }
}
