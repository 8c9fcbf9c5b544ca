package com.valvirex.openapi.activity.call;

import android.view.View;

class ToolbarHangupListener implements View.OnClickListener {
    final Toolbar toolbar;

    ToolbarHangupListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        // disable the button to prevent multiple clicks
        toolbar.endcallBtn.setEnabled(false);
        // transmit the endcall event
        toolbar.actionListener.onAction(3, null);
    }
}
