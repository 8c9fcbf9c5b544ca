package com.valvirex.openapi.activity.call;

import android.view.View;

class ToolbarEndCallListener implements View.OnClickListener {
    final Toolbar toolbar;

    ToolbarEndCallListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        // Sends action 7 before playing the click sound.
        toolbar.actionListener.onAction(7, null);
        toolbar.playClickSound();
    }
}
