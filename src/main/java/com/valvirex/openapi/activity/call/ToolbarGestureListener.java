/*
 * Turns gestures on one direction button into far-end commands. A long press sends longPressAction
 * and shows that button's arrow; a confirmed single tap sends tapAction and bounces the pan. The
 * constructor takes the long-press command before the button and the tap command after it.
 */
package com.valvirex.openapi.activity.call;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageButton;

class ToolbarGestureListener extends GestureDetector.SimpleOnGestureListener {
    final Toolbar outerToolbar;
    final int tapAction;
    final ImageButton button;
    final int longPressAction;

    ToolbarGestureListener(Toolbar toolbar, int longPressCommand, ImageButton imageButton, int tapCommand) {
        outerToolbar = toolbar;
        longPressAction = longPressCommand;
        button = imageButton;
        tapAction = tapCommand;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        outerToolbar.executeFarEndCommand(longPressAction);
        outerToolbar.showFeccArrow(button);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        outerToolbar.executeFarEndCommand(tapAction);
        outerToolbar.bounceFeccPan(button);

        return true;
    }
}
