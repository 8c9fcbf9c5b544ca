package com.dalveria.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.dalveria.R;
import com.jakewharton.rxbinding.view.RxView;

class ModeDialogClickListener implements View.OnClickListener
{
  final Activity_MaintenancePay pay;

  @Override
  public void onClick(View view)
  {
    if (this.pay.modeDialog != null) {
      this.pay.modeDialog.show();
      return;
    }
    this.pay.modeDialog = new Dialog(this.pay.activity, R.style.DialogStyleTop);
    View dialogView = LayoutInflater.from(this.pay.activity).inflate(R.layout.maintenancepay_dialog_mode, null);

    RxView.clicks(dialogView).map(ModeRootViewFunc.create(dialogView)).subscribe(pay.dismissAction);
    RxView.clicks(dialogView.findViewById(R.id.txtClose)).map(ModeCloseViewFunc.create(dialogView)).subscribe(pay.dismissAction);
    RxView.clicks(dialogView.findViewById(R.id.linMaintenanceMode_Express)).map(ModeExpressViewFunc.create(dialogView)).subscribe(pay.expressAction);
    RxView.clicks(dialogView.findViewById(R.id.linMaintenanceMode_Store)).map(ModeRootViewFunc.create(dialogView.findViewById(R.id.linMaintenanceMode_Store))).subscribe(pay.expressAction);

    this.pay.modeDialog.setContentView(dialogView);
    this.pay.modeDialog.show();
  }

  ModeDialogClickListener(Activity_MaintenancePay pay)
  {
    this.pay = pay;
  }

  static View getExpressView(View view, Void click)
  {
    return view.findViewById(R.id.linMaintenanceMode_Express);
  }

  static View getCloseView(View view, Void click)
  {
    return view.findViewById(R.id.txtClose);
  }

  static View passView(View view, Void click)
  {
    return view;
  }
}
