/*
 * Click handler that sets the toolbar's mode to 0 before sending action 6, so the mode is already
 * 0 when the listener runs.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class ToolbarP2pMuteListener implements View.OnClickListener {
    final Toolbar toolbar;

    ToolbarP2pMuteListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View view) {
        toolbar.mode = 0;
        toolbar.actionListener.onAction(6, null);
    }
}
