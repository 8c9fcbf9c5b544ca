package com.dalveria.activity;

/**
 * SweetAlert confirm callback that hands the clicked dialog to the activity's onDialogConfirm
 * handler.
 */
final class ConsigneeDialogConfirmAction implements cn.pedant.SweetAlert.r {
    private final Activity_UserConsignee activity;

    private ConsigneeDialogConfirmAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static cn.pedant.SweetAlert.r create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeDialogConfirmAction(functionWrapper);
    }

    @Override
    public void a(cn.pedant.SweetAlert.n dialog) {
        Activity_UserConsignee.onDialogConfirm(this.activity, dialog);
    }
}
