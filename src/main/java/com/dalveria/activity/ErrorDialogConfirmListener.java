package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class ErrorDialogConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    private final DefaultMerchandiseItemClickListener handler;


    @Override
    public void onClick(SweetAlertDialog dialog) {
        DefaultMerchandiseItemClickListener.confirmErrorDialog(this.handler, dialog);
    }

    private ErrorDialogConfirmListener(DefaultMerchandiseItemClickListener handler) {
        this.handler = handler;
    }

    public static SweetAlertDialog.OnSweetClickListener create(DefaultMerchandiseItemClickListener handler) {
        return new ErrorDialogConfirmListener(handler);
    }
}
