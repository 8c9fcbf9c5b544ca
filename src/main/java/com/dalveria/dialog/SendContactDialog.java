package com.dalveria.dialog;

import android.app.Activity;

import com.dalveria.R;
import com.dalveria.utils.BaseDialog;

/**
 * The selector dialog AppUtils.showSelectorDialog shows. No caller in the tree shows its choices, so
 * it shows and closes on cancel or a tap outside.
 */
public class SendContactDialog extends BaseDialog {
    public SendContactDialog(Activity context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    @Override
    protected void initView(Activity context) {
        // setContentView must come first; before it, findViewById returns null.
        setContentView(R.layout.dialog_send_contact);
        setupWindow(context);
        // Both a tap outside and cancel only dismiss; nothing is returned to the caller.
        findViewById(R.id.relMain).setOnClickListener(v -> dismissDialog());
        findViewById(R.id.txtCancel).setOnClickListener(v -> dismissDialog());
    }
}
