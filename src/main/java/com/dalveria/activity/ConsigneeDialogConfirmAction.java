/*
 * Forwards a SweetAlertDialog button click to the static Activity_UserConsignee.onDialogConfirm.
 * It hands over the held activity together with the dialog that was clicked, so the handler can
 * act on either one.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class ConsigneeDialogConfirmAction implements SweetAlertDialog.OnSweetClickListener {
    private final Activity_UserConsignee activity;

    private ConsigneeDialogConfirmAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static SweetAlertDialog.OnSweetClickListener create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeDialogConfirmAction(functionWrapper);
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        Activity_UserConsignee.onDialogConfirm(this.activity, dialog);
    }
}
