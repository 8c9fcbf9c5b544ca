package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class ManagerDismissListener implements SweetAlertDialog.OnSweetClickListener {
    private final Activity_Manager manager;

    private ManagerDismissListener(Activity_Manager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        Activity_Manager.onDismissDialog(this.manager, dialog);
    }

    public static SweetAlertDialog.OnSweetClickListener create(Activity_Manager manager) {
        return new ManagerDismissListener(manager);
    }
}
