/*
 * Toolbar click handler that sends action 17, with no data, to the toolbar's action listener.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class ToolbarBuzzerListener implements View.OnClickListener {
    final Toolbar toolbar;

    ToolbarBuzzerListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View view) {
        toolbar.actionListener.onAction(17, null);
    }
}
