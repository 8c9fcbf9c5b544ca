package com.dalveria.activity;

final class ErrorDialogConfirmListener implements cn.pedant.SweetAlert.r {
    private final DefaultMerchandiseItemClickListener handler;


    @Override
    public void a(cn.pedant.SweetAlert.n dialog) {
        DefaultMerchandiseItemClickListener.confirmErrorDialog(this.handler, dialog);
    }

    private ErrorDialogConfirmListener(DefaultMerchandiseItemClickListener handler) {
        this.handler = handler;
    }

    public static cn.pedant.SweetAlert.r create(DefaultMerchandiseItemClickListener handler) {
        return new ErrorDialogConfirmListener(handler);
    }
}
