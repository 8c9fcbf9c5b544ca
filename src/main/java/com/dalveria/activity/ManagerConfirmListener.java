package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class ManagerConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    private final Activity_Manager manager;

    @Override
    public void onClick(SweetAlertDialog dialog) {
        Activity_Manager.onConfirmDialog(this.manager, dialog);
    }

    private ManagerConfirmListener(Activity_Manager manager) {
        this.manager = manager;
    }

    public static SweetAlertDialog.OnSweetClickListener create(Activity_Manager manager) {
        return new ManagerConfirmListener(manager);
    }
}
