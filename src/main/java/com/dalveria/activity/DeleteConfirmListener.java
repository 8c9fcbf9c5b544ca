package com.dalveria.activity;

import cn.pedant.SweetAlert.n;
import cn.pedant.SweetAlert.r;

/**
 * Confirm callback for the delete dialog that calls the owner's private onDeleteConfirmed.
 */
final class DeleteConfirmListener implements r {
    private final OrderMaintainClickListener owner;

    private DeleteConfirmListener(OrderMaintainClickListener owner) {
        this.owner = owner;
    }

    public static r create(OrderMaintainClickListener owner) {
        return new DeleteConfirmListener(owner);
    }

    @Override
    public void a(n sweetDialog) {
        // Static accessor used because onDeleteConfirmed is private to the owner.
        OrderMaintainClickListener.access$2800(owner, sweetDialog);
    }
}
