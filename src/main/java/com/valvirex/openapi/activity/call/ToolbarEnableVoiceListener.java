/*
 * Click handler that sends action 18, with no data, to the toolbar's action listener, then hides
 * the toolbar's top area once the action has been handed off.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class ToolbarEnableVoiceListener implements View.OnClickListener {
    final Toolbar toolbar;

    ToolbarEnableVoiceListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View view) {
        toolbar.actionListener.onAction(18, null);
        toolbar.topArea.setVisibility(View.GONE);
    }
}
