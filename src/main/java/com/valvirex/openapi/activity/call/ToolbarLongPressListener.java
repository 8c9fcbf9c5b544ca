/*
 * Counts long presses in toolbar.mode; the third one shows the statistics and roster buttons and
 * resets the count. For example, from 0 the count goes 1, 2, 3, and the third press triggers.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class ToolbarLongPressListener implements View.OnLongClickListener {
    final Toolbar toolbar;

    ToolbarLongPressListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public boolean onLongClick(View v) {
        toolbar.mode++;

        if (toolbar.mode >= 3) {
            toolbar.showStatsAndRosterButtons();
            toolbar.mode = 0;
        }

        return true; // indicate that the event was handled
    }
}
