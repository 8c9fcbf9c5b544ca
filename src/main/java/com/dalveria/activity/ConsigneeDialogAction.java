package com.dalveria.activity;

/**
 * SweetAlert callback that passes the dialog to the activity's onDialogClick when the button
 * fires.
 */
final class ConsigneeDialogAction implements cn.pedant.SweetAlert.r {
    private final Activity_UserConsignee activity;

    private ConsigneeDialogAction(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static cn.pedant.SweetAlert.r create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeDialogAction(functionWrapper);
    }

    @Override
    public void a(cn.pedant.SweetAlert.n dialog) {
        Activity_UserConsignee.onDialogClick(this.activity, dialog);
    }
}
