/*
 * Hides the roster view and sends action 104; the roster becomes invisible but keeps its place in
 * layout.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class ToolbarMenuCloseListener implements View.OnClickListener {
    final Toolbar toolbar;

    ToolbarMenuCloseListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.rosterView.setVisibility(View.INVISIBLE);
        toolbar.actionListener.onAction(104, null);
    }
}
