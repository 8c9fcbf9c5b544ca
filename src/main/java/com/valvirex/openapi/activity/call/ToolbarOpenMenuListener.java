/*
 * Sends action 19 with no data on tap; the toolbar itself changes nothing here.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class ToolbarOpenMenuListener implements View.OnClickListener {
    final Toolbar toolbar;

    ToolbarOpenMenuListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.actionListener.onAction(19, null);
    }
}
