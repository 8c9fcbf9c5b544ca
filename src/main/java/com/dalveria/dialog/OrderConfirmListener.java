package com.dalveria.dialog;

/** Told the merchandise stock (JSON array) and its amount confirmed in MaintenanceInfoDialog. */
public interface OrderConfirmListener {
    /**
     * Called before the dialog closes; amount is merchandiseAmt as given, and may be negative.
     */
    void onConfirm(String stockJson, double amount);
}
