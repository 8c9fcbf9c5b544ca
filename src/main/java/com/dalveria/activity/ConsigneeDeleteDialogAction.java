/*
 * Turns a SweetAlertDialog button click into a call to the static
 * Activity_UserConsignee.onDeleteDialogConfirm. It passes both the held activity and the clicked
 * dialog, so the handler can act on either one.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class ConsigneeDeleteDialogAction implements SweetAlertDialog.OnSweetClickListener {
    private final Activity_UserConsignee activity;

    private ConsigneeDeleteDialogAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static SweetAlertDialog.OnSweetClickListener create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeDeleteDialogAction(functionWrapper);
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        Activity_UserConsignee.onDeleteDialogConfirm(this.activity, dialog);
    }
}
