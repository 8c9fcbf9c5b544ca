/*
 * Forwards a SweetAlertDialog button click to the static Activity_UserConsignee.onDialogClick. It
 * hands over the held activity together with the dialog that was clicked, so the handler can act
 * on either one.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class ConsigneeDialogAction implements SweetAlertDialog.OnSweetClickListener {
    private final Activity_UserConsignee activity;

    private ConsigneeDialogAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static SweetAlertDialog.OnSweetClickListener create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeDialogAction(functionWrapper);
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        Activity_UserConsignee.onDialogClick(this.activity, dialog);
    }
}
