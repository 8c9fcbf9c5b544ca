/*
 * Keeps the Vibrator given at construction in a private field.
 */
package com.valvirex.openapi.activity.call;

import android.os.Vibrator;

class VibratorHolder {
  private Vibrator vibrator;

  public VibratorHolder(Vibrator vibrator) {
    this.vibrator = vibrator;
  }
}
