package com.dalveria.activity;

import com.dalveria.dialog.OrderConfirmListener;

import org.json.JSONArray;

class MerchandiseStockCallback implements OrderConfirmListener {
    final Activity_MaintenancePay pay;

    MerchandiseStockCallback(Activity_MaintenancePay pay) {
        this.pay = pay;
    }

    @Override
    public void onConfirm(String data, double qty) {
        try {
            JSONArray stockArray = new JSONArray(data);
            pay.selectedMaintenance.put("Default_Merchandise_Stock",
                    stockArray);
            pay.selectedMaintenance.put("Default_Merchandise_Amt",
                    qty);
        } catch (Exception e) {
            return;
        }
        pay.rebuildItemLists();
    }
}
