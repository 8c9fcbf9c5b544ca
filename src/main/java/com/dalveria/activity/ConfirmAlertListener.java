package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class ConfirmAlertListener implements SweetAlertDialog.OnSweetClickListener {
    private final MerchandiseSelectListener owner;


    @Override
    public void onClick(SweetAlertDialog dialog) {
        MerchandiseSelectListener.confirmAlert(this.owner, dialog);
    }

    private ConfirmAlertListener(MerchandiseSelectListener owner) {
        this.owner = owner;
    }

    public static SweetAlertDialog.OnSweetClickListener create(MerchandiseSelectListener owner) {
        return new ConfirmAlertListener(owner);
    }
}
