/*
 * Dialog that shows the current car's details, a mileage field and cancel and confirm controls,
 * all built by initView from the constructor. The fields are package-private because
 * MileageEnterListener and MileageImageRunnable, in this package, read and write them directly.
 * Cancel and outside clicks only dismiss. The confirm click saves the mileage and then calls the
 * MileageCallback.
 */
package com.dalveria.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.utils.AppState.CarInfo;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseDialog;

public class MileageDialog extends BaseDialog {
  /**
   * Parsed from mileageView on each confirm click, before it is saved.
   */
  int mileage;
  ImageView iconView;
  TextView mileageView;
  private View.OnClickListener enterListener = new MileageEnterListener(this);
  MileageCallback callback;

  public MileageDialog(Activity context, int themeResId, MileageCallback callback) {
    super(context, themeResId);
    this.callback = callback;
    // Field initializers run after super returns and before this call, so enterListener is already
    // set when initView attaches it.
    initView(context);
  }

  @Override protected void initView(Activity context) {
    setContentView(R.layout.dialog_carmileage);
    initWindow(context);
    iconView = (ImageView) findViewById(R.id.imgDialogIcon);
    // Posted so the runnable runs after layout, when getWidth() reports a measured width rather
    // than zero.
    iconView.post(new MileageImageRunnable(this));
    ((TextView) findViewById(R.id.txtCarInfo)).setText(AppUtils.joinAddress(
      CarInfo.brand, "", CarInfo.series, CarInfo.model, CarInfo.year,
      CarInfo.plate, CarInfo.displacement, CarInfo.gearbox, CarInfo.color));
    mileageView = (TextView) findViewById(R.id.txtMileage);
    // Only a positive stored mileage is prefilled. Zero or negative leaves the field as inflated.
    if (CarInfo.mileage > 0) {
      mileageView.setText(String.valueOf(CarInfo.mileage));
    }
    findViewById(R.id.relMain).setOnClickListener(MileageOutsideClickListener.create(this));
    findViewById(R.id.txtCancel).setOnClickListener(MileageCancelClickListener.create(this));
    findViewById(R.id.txtEnter).setOnClickListener(enterListener);
  }

  private void onCancelClicked(View target) {
    dismissDialog();
  }

  // Gives the cancel listener class access to the private handler.
  static void handleCancelClick(MileageDialog dialog, View target) {
    dialog.onCancelClicked(target);
  }

  final void onOutsideClicked(View target) {
    dismissDialog();
  }
}
