package com.dalveria.activity;

/**
 * SweetAlert confirm callback that passes the dialog to onDeleteDialogConfirm for the delete
 * prompt.
 */
final class ConsigneeDeleteDialogAction implements cn.pedant.SweetAlert.r {
    private final Activity_UserConsignee activity;

    private ConsigneeDeleteDialogAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static cn.pedant.SweetAlert.r create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeDeleteDialogAction(functionWrapper);
    }

    @Override
    public void a(cn.pedant.SweetAlert.n dialog) {
        Activity_UserConsignee.onDeleteDialogConfirm(this.activity, dialog);
    }
}
