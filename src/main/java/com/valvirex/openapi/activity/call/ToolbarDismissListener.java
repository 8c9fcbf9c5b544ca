/*
 * Sends action 18, then hides the toolbar's top area when tapped.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class ToolbarDismissListener implements View.OnClickListener {
    final Toolbar toolbar;

    ToolbarDismissListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        toolbar.actionListener.onAction(18, null);
        toolbar.topArea.setVisibility(View.GONE);
    }
}
