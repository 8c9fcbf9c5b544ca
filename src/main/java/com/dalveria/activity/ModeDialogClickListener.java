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
  public void onClick(View paramView)
  {
    if (this.pay.modeDialog != null) {
      this.pay.modeDialog.show();
      return;
    }
    this.pay.modeDialog = new Dialog(this.pay.activity, R.style.DialogStyleTop);
    View localView = LayoutInflater.from(this.pay.activity).inflate(R.layout.maintenancepay_dialog_mode, null);

    RxView.clicks(localView).map(ModeRootViewFunc.create(localView)).subscribe(pay.dismissAction);
    RxView.clicks(localView.findViewById(R.id.txtClose)).map(ModeCloseViewFunc.create(localView)).subscribe(pay.dismissAction);
    RxView.clicks(localView.findViewById(R.id.linMaintenanceMode_Express)).map(ModeExpressViewFunc.create(localView)).subscribe(pay.expressAction);
    RxView.clicks(localView.findViewById(R.id.linMaintenanceMode_Store)).map(ModeRootViewFunc.create(localView.findViewById(R.id.linMaintenanceMode_Store))).subscribe(pay.expressAction);

    this.pay.modeDialog.setContentView(localView);
    this.pay.modeDialog.show();
  }

  ModeDialogClickListener(Activity_MaintenancePay paramPay)
  {
    this.pay = paramPay;
  }

  static View getExpressView(View paramView, Void paramVoid)
  {
    return paramView.findViewById(R.id.linMaintenanceMode_Express);
  }

  static View getCloseView(View paramView, Void paramVoid)
  {
    return paramView.findViewById(R.id.txtClose);
  }

  static View passView(View paramView, Void paramVoid)
  {
    return paramView;
  }
}
