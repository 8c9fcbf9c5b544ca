/*
 * Touch listener of the floating video cell. Dragging moves the overlay window by updating the
 * owner's shared layout params. A single tap reopens CallActivity and hides the overlay. Long
 * press, shake and cancel are ignored, and a double tap is left unconsumed.
 */
package com.valvirex.openapi.proxy;

import android.view.MotionEvent;
import android.view.WindowManager;

import com.valvirex.openapi.activity.call.view.svc.VideoCell;

class FloatingWindowCellListener implements VideoCell.OnCellEventListener {
    final FloatingWindowProxy owner;

    FloatingWindowCellListener(FloatingWindowProxy owner) {
        this.owner = owner;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, VideoCell cell) {
        // The scroll distances run from the previous point to the current one, so they are
        // subtracted; fractional parts are lost in the int coordinates.
        owner.windowParams.x -= distanceX;
        owner.windowParams.y -= distanceY;
        // The view must be relaid out with the changed params, or the window stays where it was.
        owner.windowManager.updateViewLayout(cell, owner.windowParams);
        return true;
    }


    @Override
    public boolean onDoubleTap(MotionEvent event, VideoCell cell) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, VideoCell cell) {
        // CallActivity is started first, then the overlay is paused, its render loop stopped and
        // the window removed.
        owner.returnToCallActivity();
        owner.setFloatingVisible(false);
        return true;
    }

    @Override
    public void onShakeDone(VideoCell cell) {
    }

    @Override
    public void onCancelAddother(VideoCell cell) {
    }
}
