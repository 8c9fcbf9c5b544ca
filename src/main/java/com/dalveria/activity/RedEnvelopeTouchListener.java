/*
 * Touch listener that gives press feedback by adding 4 pixels of top padding to the view stored in
 * the touched view's tag on press and removing it on release.
 */
package com.dalveria.activity;

import android.view.MotionEvent;
import android.view.View;

class RedEnvelopeTouchListener
    implements android.view.View.OnTouchListener
{
    final Activity_RedEnvelope activity;

    RedEnvelopeTouchListener(Activity_RedEnvelope activity)
    {
        this.activity = activity;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        // the tagged view is shifted down while pressed
        View tagView = (View)view.getTag();
        // The touched view's tag must hold a View; any other tag fails the cast above.
        switch (event.getAction())
        {
        default:
            break;

        case MotionEvent.ACTION_DOWN:
            tagView.setPadding(0, 4, 0, 0);
            break;

        case MotionEvent.ACTION_UP:
            tagView.setPadding(0, 0, 0, 0);
            break;

        case MotionEvent.ACTION_MOVE:
            // Moving off the view clears the padding early, so dragging outside does not leave it
            // shifted.
            if (!activity.isInside(view, event.getX(), event.getY()))
            {
                tagView.setPadding(0, 0, 0, 0);
            }
            break;
        }
        // Returning false leaves the event unconsumed, so other touch handling such as clicks
        // still runs.
        return false;
    }
}
