/*
 * Hides the statistics view, resets its contents and sends action 102, which pairs with action 101
 * sent when the panel opens.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class ToolbarPanelCloseListener implements View.OnClickListener {
    final Toolbar toolbar;

    ToolbarPanelCloseListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.statisticsView.setVisibility(View.INVISIBLE);
        toolbar.statisticsView.reset();
        toolbar.actionListener.onAction(102, null);
    }
}
