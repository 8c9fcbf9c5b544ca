/*
 * Drives the far-end camera joystick: dragging the handle inside a round pad sends a direction
 * command on each move event and moves the handle. Lifting the finger recenters the handle and
 * sends command 14. A direction follows the axis with the larger offset from the pad center and is
 * sent only on axes the toolbar enables. The handle also moves only on those axes.
 */
package com.valvirex.openapi.activity.call;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class ToolbarDragListener implements View.OnTouchListener {
    final Toolbar outerToolbar;
    final ImageView dragView;
    final ImageView dragHandle;

    ToolbarDragListener(Toolbar toolbar, ImageView imageview, ImageView imageview1) {
        outerToolbar = toolbar;
        dragView = imageview;
        dragHandle = imageview1;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Masking with 0xFF drops the pointer index bits, so ACTION_POINTER_UP matches for any
        // finger.
        switch (event.getAction() & 0xFF) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:

                // Releasing, cancelling or lifting any finger recenters the pan and sends command
                // 14.
                outerToolbar.resetFeccPan();
                outerToolbar.executeFarEndCommand(14);

                break;

            case MotionEvent.ACTION_MOVE:
                // check that we have enough pointers down
                if (event.getPointerCount() < 1) break;

                // Half the pad width serves as the center for both x and y, so the pad is treated
                // as square; radius keeps the whole handle inside it.
                int height = dragView.getWidth() / 2;
                int handleHeight = dragHandle.getWidth() / 2;
                int radius = height - handleHeight;

                final float x = event.getX(0);
                final float y = event.getY(0);

                // These offsets pick the dominant axis. When both are equal, or the dominant axis
                // is disabled, no command is sent, but the handle still moves.
                final float deltaX = Math.abs(x - height);
                final float deltaY = Math.abs(y - height);

                // Commands are 13 right, 12 left, 21 down and 20 up; the matching highlight
                // replaces the neutral background, and the command is sent again on every move in
                // that direction.
                if (x > height && deltaX > deltaY && outerToolbar.feccHorizontal) {
                    outerToolbar.feccControlBg.setVisibility(View.INVISIBLE);
                    outerToolbar.feccControlBgRight.setVisibility(View.VISIBLE);
                    outerToolbar.feccControlBgLeft.setVisibility(View.GONE);
                    outerToolbar.feccControlBgUp.setVisibility(View.GONE);
                    outerToolbar.feccControlBgDown.setVisibility(View.GONE);
                    outerToolbar.executeFarEndCommand(13);

                } else if (x < height && deltaX > deltaY && outerToolbar.feccHorizontal) {
                    outerToolbar.feccControlBg.setVisibility(View.INVISIBLE);
                    outerToolbar.feccControlBgLeft.setVisibility(View.VISIBLE);
                    outerToolbar.feccControlBgRight.setVisibility(View.GONE);
                    outerToolbar.feccControlBgUp.setVisibility(View.GONE);
                    outerToolbar.feccControlBgDown.setVisibility(View.GONE);
                    outerToolbar.executeFarEndCommand(12);

                } else if (y > height && deltaY > deltaX && outerToolbar.feccVertical) {
                    outerToolbar.feccControlBg.setVisibility(View.INVISIBLE);
                    outerToolbar.feccControlBgLeft.setVisibility(View.GONE);
                    outerToolbar.feccControlBgRight.setVisibility(View.GONE);
                    outerToolbar.feccControlBgUp.setVisibility(View.GONE);
                    outerToolbar.feccControlBgDown.setVisibility(View.VISIBLE);
                    outerToolbar.executeFarEndCommand(21);

                } else if (y < height && deltaY > deltaX && outerToolbar.feccVertical) {
                    outerToolbar.feccControlBg.setVisibility(View.INVISIBLE);
                    outerToolbar.feccControlBgLeft.setVisibility(View.GONE);
                    outerToolbar.feccControlBgRight.setVisibility(View.GONE);
                    outerToolbar.feccControlBgDown.setVisibility(View.GONE);
                    outerToolbar.feccControlBgUp.setVisibility(View.VISIBLE);
                    outerToolbar.executeFarEndCommand(20);
                }

                // Distance formula from center
                double dist = Math.sqrt((x - height) * (x - height)
                        + (y - height) * (y - height));

                // Implementing a radial bound on the joystick
                if (dist > radius - 1) {
                    // Outside the bound the touch vector is scaled to length radius - 1. Example:
                    // pad width 200 gives center 100, and handle width 40 gives half 20 and radius
                    // 80. A touch at (250, 100) has dist 150, so xPos = 150 * 79 / 150 + 100 = 179
                    // and yPos = 100, which places the handle at (159, 80).
                    float xPos = (x - height) * (radius - 1)
                            / (float)dist + height;
                    float yPos = (y - height) * (radius - 1)
                            / (float)dist + height;

                    if (outerToolbar.feccHorizontal) {
                        // Subtracting half the handle width turns the center point into the
                        // handle's top-left position.
                        dragHandle.setX(xPos - handleHeight);
                    }
                    if (outerToolbar.feccVertical) {
                        dragHandle.setY(yPos - handleHeight);
                    }

                } else {
                    if (outerToolbar.feccHorizontal) {
                        dragHandle.setX(x - handleHeight);
                    }
                    if (outerToolbar.feccVertical) {
                        dragHandle.setY(y - handleHeight);
                    }
                }

                // Update the view
                outerToolbar.invalidate();

                break;

            default:
                break;
        }

        // Returning true keeps the pad receiving the rest of the gesture.
        return true;
    }
}
