/*
 * On long press, toggles the call controls, shows the observers layout only while the toolbar is
 * hidden, and returns thumbnail cells to their original places. Returning false leaves the event
 * unconsumed.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class CallActivityLongClickListener implements View.OnLongClickListener {
    final CallActivity activity;

    CallActivityLongClickListener(CallActivity callactivity) {
        activity = callactivity;
    }

    @Override
    public boolean onLongClick(View view) {
        activity.setControlsVisible(!activity.toolbar.getVisible());
        // This reads the toolbar's visibility after the toggle, so the observers layout always
        // takes the opposite state.
        activity.observersLayout.setVisibility(activity.toolbar.getVisible() ? View.GONE : View.VISIBLE);
        activity.videoGroupView.moveThumbCellsToOriginal();
        return false;
    }
}
