package com.dalveria.activity;

final class ConfirmAlertListener implements cn.pedant.SweetAlert.r {
    private final MerchandiseSelectListener owner;


    @Override
    public void a(cn.pedant.SweetAlert.n dialog) {
        MerchandiseSelectListener.confirmAlert(this.owner, dialog);
    }

    private ConfirmAlertListener(MerchandiseSelectListener owner) {
        this.owner = owner;
    }

    public static cn.pedant.SweetAlert.r create(MerchandiseSelectListener owner) {
        return new ConfirmAlertListener(owner);
    }
}
