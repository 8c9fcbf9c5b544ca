package com.dalveria.activity;

final class ManagerDismissListener implements cn.pedant.SweetAlert.r {
    private final Activity_Manager manager;

    private ManagerDismissListener(Activity_Manager manager) {
        this.manager = manager;
    }

    @Override
    public void a(cn.pedant.SweetAlert.n dialog) {
        Activity_Manager.onDismissDialog(this.manager, dialog);
    }

    public static cn.pedant.SweetAlert.r create(Activity_Manager manager) {
        return new ManagerDismissListener(manager);
    }
}
