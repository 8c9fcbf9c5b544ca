/*
 * Makes the statistics view visible and sends action 101; closing it sends 102 and resets the
 * view.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class ToolbarShowPanelListener implements View.OnClickListener {
    final Toolbar toolbar;

    ToolbarShowPanelListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.statisticsView.setVisibility(View.VISIBLE);
        toolbar.actionListener.onAction(101, null);
    }
}
