package com.dalveria.activity;

import com.dalveria.utils.AppState;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.PaymentResultListener;
import com.shenglian.utils.common.ToastUtils;

class PaymentResultHandler implements PaymentResultListener {
    final Activity_MaintenancePay pay;

    @Override
    public void onSuccess() {
        ToastUtils.show(pay.context, "");
        AppState.instance.needRelogin = true;
        AppState.instance.needLogin = true;
        AppUtils.openOrderMaintainInfo(this.pay.activity, this.pay.orderId);

        pay.finish();
    }

    @Override
    public void onFailure(String code, String message) {
        AppState.instance.needRelogin = true;
        AppState.instance.needLogin = true;
        ToastUtils.show(this.pay.context,
                "" + code + "" + message);
    }

    PaymentResultHandler(Activity_MaintenancePay pay) {
        this.pay = pay;
    }
}
