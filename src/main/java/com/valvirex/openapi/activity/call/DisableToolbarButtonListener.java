/*
 * End-call click handler. It disables the end-call button first so that button cannot be tapped
 * again, then sends action 3 with no data.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class DisableToolbarButtonListener implements View.OnClickListener {
    final Toolbar toolbar;

    DisableToolbarButtonListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View view) {
        toolbar.endcallBtn.setEnabled(false);
        toolbar.actionListener.onAction(3, null);
    }
}
