/*
 * Toolbar click handler that sends action 27, with no data, to the toolbar's action listener.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class ToolbarMinimizeListener implements View.OnClickListener {
    final Toolbar toolbar;

    ToolbarMinimizeListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View view) {
        toolbar.actionListener.onAction(27, null);
    }
}
