/*
 * Turns a SweetAlertDialog button click into a call to the static
 * Activity_UserConsignee.onDefaultDialogConfirm. It passes both the held activity and the clicked
 * dialog, so the handler can act on either one.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class ConsigneeDefaultDialogAction implements SweetAlertDialog.OnSweetClickListener {
    private final Activity_UserConsignee activity;

    private ConsigneeDefaultDialogAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static SweetAlertDialog.OnSweetClickListener create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeDefaultDialogAction(functionWrapper);
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        Activity_UserConsignee.onDefaultDialogConfirm(this.activity, dialog);
    }
}
