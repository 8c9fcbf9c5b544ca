package com.dalveria.activity;

/**
 * SweetAlert confirm callback that passes the dialog to onDefaultDialogConfirm for the set-default
 * prompt.
 */
final class ConsigneeDefaultDialogAction implements cn.pedant.SweetAlert.r {
    private final Activity_UserConsignee activity;

    private ConsigneeDefaultDialogAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static cn.pedant.SweetAlert.r create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeDefaultDialogAction(functionWrapper);
    }

    @Override
    public void a(cn.pedant.SweetAlert.n dialog) {
        Activity_UserConsignee.onDefaultDialogConfirm(this.activity, dialog);
    }
}
