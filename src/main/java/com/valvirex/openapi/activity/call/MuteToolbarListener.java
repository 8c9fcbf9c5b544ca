/*
 * Toolbar click handler that sends action 105, with no data, to the toolbar's action listener.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class MuteToolbarListener implements View.OnClickListener {
    final Toolbar toolbar;

    MuteToolbarListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View view) {
        toolbar.actionListener.onAction(105, null);
    }
}
