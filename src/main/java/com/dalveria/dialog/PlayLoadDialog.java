/*
 * The constructor calls initView at once, so layout and window setup are done before any caller
 * shows it; the dialog keeps no state and reports to no callback.
 */
package com.dalveria.dialog;

import android.app.Activity;

import com.dalveria.R;
import com.dalveria.utils.BaseDialog;

/** The loading dialog AppUtils.showAlertDialog shows; a tap outside closes it. */
public class PlayLoadDialog extends BaseDialog {
    public PlayLoadDialog(Activity context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    @Override
    protected void initView(Activity context) {
        setContentView(R.layout.dialog_play_load);
        setupWindow(context);
        findViewById(R.id.relMain).setOnClickListener(v -> dismissDialog());
    }
}
