/*
 * The constructor stores every value and then calls initView, so the text, photo and buttons are
 * all set before the dialog can show. Enter passes the stored stockJson and merchandiseAmt
 * unchanged to the listener.
 */
package com.dalveria.dialog;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveria.R;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseDialog;

/**
 * Shows one maintenance item of a quote: its merchandise (name, photo, amount per unit) and the
 * labour amount. Enter hands the merchandise stock and amount to the listener, when there is one.
 */
public class MaintenanceInfoDialog extends BaseDialog {
    final int maintenanceId;
    final String name, photo, unit, stockJson;
    final double merchandiseAmt, serviceAmt;
    final boolean clear;
    final OrderConfirmListener listener;

    public MaintenanceInfoDialog(Activity context, int themeResId, int maintenanceId, String name, String photo,
            String unit, String stockJson, double merchandiseAmt, double serviceAmt, boolean clear,
            OrderConfirmListener listener) {
        super(context, themeResId);
        this.maintenanceId = maintenanceId;
        this.name = name;
        this.photo = photo;
        this.unit = unit;
        this.stockJson = stockJson;
        this.merchandiseAmt = merchandiseAmt;
        this.serviceAmt = serviceAmt;
        this.clear = clear;
        this.listener = listener;
        initView(context);
    }

    @Override
    protected void initView(Activity context) {
        setContentView(R.layout.dialog_maintenance_info);
        // The price line joins merchandise and labour: 120.0 with unit "L" and labour 30.0 shows
        // "￥120.0/L  ￥30.0"; a negative merchandiseAmt drops the first part, leaving "￥30.0".
        setupWindow(context);
        ((TextView) findViewById(R.id.txtItemName)).setText(name);
        ((TextView) findViewById(R.id.txtItemPrice)).setText(
                (merchandiseAmt >= 0 ? "￥" + merchandiseAmt + (unit.isEmpty() ? "" : "/" + unit) + "  " : "")
                        + "￥" + serviceAmt);
        // An empty photo skips loading, leaving the layout's own image.
        if (!photo.isEmpty()) AppUtils.loadImage(photo, (ImageView) findViewById(R.id.imgDialogIcon));
        // Closing this way or with Cancel never calls the listener.
        findViewById(R.id.relMain).setOnClickListener(v -> dismissDialog());
        findViewById(R.id.txtCancel).setOnClickListener(v -> dismissDialog());
        findViewById(R.id.txtEnter).setOnClickListener(v -> {
            // The listener runs before the dialog is dismissed; a null listener just closes.
            if (listener != null) listener.onConfirm(stockJson, merchandiseAmt);
            dismissDialog();
        });
    }
}
