package com.valvirex.openapi.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builder of the SDK's alert dialogs.
 */
public class NemoAlertDialogBuilder extends AlertDialog.Builder {

    /**
     * Uses the context's default alert dialog theme.
     */
    public NemoAlertDialogBuilder(Context context) {
        super(context);
    }
}
