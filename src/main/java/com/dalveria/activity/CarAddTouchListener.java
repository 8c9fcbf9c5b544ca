/*
 * Touch handler for the letter index strip. While the finger moves, it looks for the index child
 * under the touch point and scrolls the activity's brand list to the position stored in that
 * child's tag.
 */
package com.dalveria.activity;

import android.view.MotionEvent;
import android.view.View;

import com.shenglian.utils.common.TagUtils;

class CarAddTouchListener implements View.OnTouchListener {
    final Activity_CarAdd activity;

    CarAddTouchListener(Activity_CarAdd activity) {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Returns true only when a move lands on an index child, so up and other events are left
        // unconsumed.
        boolean handled = false;
        switch(event.getAction()) {
            case MotionEvent.ACTION_UP:
            default:
                break;
            case MotionEvent.ACTION_MOVE:
                // While moving, jump the brand list to the index letter under the finger.
                float x = event.getX();
                float y = event.getY();

                for(int index = 0; index < this.activity.letterIndexLayout.getChildCount(); ++index) {
                    View child = this.activity.letterIndexLayout.getChildAt(index);
                    if(this.activity.isPointInView(child, x, y)) {
                        // The child's tag holds the list position, converted to an int by
                        // TagUtils.toInt.
                        this.activity.brandListView.setSelection(TagUtils.toInt((Object) this.activity.letterIndexLayout.getChildAt(index).getTag()));
                        handled = true;
                        break;
                    }
                }
        }

        return handled;
    }
}
