/*
 * Handles a tap on the call screen in priority order. An open add-other-conference bar is closed
 * first. Otherwise an open add-other bar is closed and the controls are forced visible. Otherwise
 * the controls toggle. Each branch then shows the observers layout only while the toolbar is
 * hidden.
 */
package com.valvirex.openapi.activity.call;

import android.view.View;

class CallControlsToggleListener implements View.OnClickListener {
    final CallActivity activity;

    CallControlsToggleListener(CallActivity callactivity) {
        activity = callactivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.addOtherConferenceBar.getVisible()) {
            activity.addOtherConferenceBar.setVisible(false);
            activity.observersLayout.setVisibility(activity.toolbar.getVisible() ? View.GONE : View.VISIBLE);
        } else if (activity.addOtherBar.getVisible()) {
            activity.addOtherBar.setVisible(false);
            activity.setControlsVisible(true);
            activity.observersLayout.setVisibility(activity.toolbar.getVisible() ? View.GONE : View.VISIBLE);
        } else {
            activity.setControlsVisible(!activity.toolbar.getVisible());
            activity.observersLayout.setVisibility(activity.toolbar.getVisible() ? View.GONE : View.VISIBLE);
        }
    }
}
