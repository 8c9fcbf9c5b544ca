package com.dalveria.activity;

final class ManagerConfirmListener implements cn.pedant.SweetAlert.r {
    private final Activity_Manager manager;

    @Override
    public void a(cn.pedant.SweetAlert.n dialog) {
        Activity_Manager.onConfirmDialog(this.manager, dialog);
    }

    private ManagerConfirmListener(Activity_Manager manager) {
        this.manager = manager;
    }

    public static cn.pedant.SweetAlert.r create(Activity_Manager manager) {
        return new ManagerConfirmListener(manager);
    }
}
