/*
 * Called after a mileage save succeeds and the dialog has been dismissed.
 */
package com.dalveria.dialog;

public interface MileageCallback {
  void onSaved();
}
