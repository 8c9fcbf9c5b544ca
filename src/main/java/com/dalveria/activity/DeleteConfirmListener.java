/*
 * Confirm-button callback for the delete-order alert built in OrderMaintainClickListener. It hands
 * the dialog to the listener's private handler through a static accessor, and that handler cancels
 * the order.
 */
package com.dalveria.activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class DeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    private final OrderMaintainClickListener owner;

    private DeleteConfirmListener(OrderMaintainClickListener owner) {
        this.owner = owner;
    }

    public static SweetAlertDialog.OnSweetClickListener create(OrderMaintainClickListener owner) {
        return new DeleteConfirmListener(owner);
    }

    @Override
    public void onClick(SweetAlertDialog sweetDialog) {
        OrderMaintainClickListener.handleDeleteConfirmed(owner, sweetDialog);
    }
}
