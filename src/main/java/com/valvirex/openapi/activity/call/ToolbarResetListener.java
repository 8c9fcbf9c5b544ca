/*
 * Clears the long-press counter in toolbar.mode and sends action 6, so later long presses count
 * from zero.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class ToolbarResetListener implements View.OnClickListener {
    final Toolbar toolbar;

    ToolbarResetListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.mode = 0;
        toolbar.actionListener.onAction(6, null);
    }
}
