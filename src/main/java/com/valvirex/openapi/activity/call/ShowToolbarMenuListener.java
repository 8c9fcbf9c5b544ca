/*
 * Click handler that makes the toolbar's roster view visible and then sends action 103, with no
 * data, to the action listener.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class ShowToolbarMenuListener implements View.OnClickListener {
    final Toolbar toolbar;

    ShowToolbarMenuListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View view) {
        toolbar.rosterView.setVisibility(View.VISIBLE);
        toolbar.actionListener.onAction(103, null);
    }
}
