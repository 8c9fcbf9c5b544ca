/*
 * Confirm-click handler for Dialog_CarLicense. It trims the entered plate into dialog.license and
 * rejects empty or invalid input with a toast. Valid input then picks a submit path by carId.
 */
package com.dalveria.dialog;

import android.text.TextUtils;
import android.view.View;

import com.shenglian.utils.common.TagUtils;
import com.shenglian.utils.common.ToastUtils;

class PlateConfirmListener implements View.OnClickListener {
  final Dialog_CarLicense dialog;

  PlateConfirmListener(Dialog_CarLicense owner) {
    this.dialog = owner;
  }

  @Override public void onClick(View target) {
    dialog.license = dialog.licenseInput.getText().toString().trim();
    if (TextUtils.isEmpty(dialog.license)) {
      ToastUtils.showMessage(dialog.context, "请输入当前车牌");
    } else if (!TagUtils.isValidPlate(dialog.license)) {
      ToastUtils.showMessage(dialog.context, "请输入正确车牌");
    } else if (dialog.carId > 0) {
      dialog.submitAdd();
    } else {
      dialog.submitEdit();
    }
  }
}
