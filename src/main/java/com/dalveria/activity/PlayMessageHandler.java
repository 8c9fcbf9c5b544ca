/*
 * Handler that processes frame messages for the play activity: code 1 writes the current frame
 * bytes to the recorder, code 2 decodes them and shows a scaled preview. For both codes it first
 * dismisses loading and finally sets frameReady back to true; other codes change no activity
 * state.
 */
package com.dalveria.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class PlayMessageHandler
    extends Handler
{
    final Activity_Play activity;

    PlayMessageHandler(Activity_Play activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message message)
    {
        if (message.what == 1 || message.what == 2)
        {
            activity.dismissLoading();
        }
        // Screen size is read on every message, whatever its code.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        switch (message.what)
        {
        // write the current frame to the recording
        case 1:
            activity.recorder.writeSample(activity.frameData, activity.videoWidth, activity.videoHeight);
            break;

        // decode the current frame and show it scaled to 4:3 at screen width
        case 2:
            // Only the first frameLength bytes of frameData are decoded; a null result means they
            // did not form a decodable image.
            activity.frameBitmap = BitmapFactory.decodeByteArray(activity.frameData, 0, activity.frameLength);
            if (activity.frameBitmap == null)
            {
                // The early return skips the flag reset at the end, so it is done here instead.
                activity.frameReady = true;
                return;
            }
            if (activity.firstFrame)
            {
                activity.showBitmap(activity.frameBitmap);
                activity.firstFrame = false;
            }
            activity.videoWidth = activity.frameBitmap.getWidth();
            activity.videoHeight = activity.frameBitmap.getHeight();
            // Scaled to the screen width with a 4:3 height: a width of 1080 gives 1080 x 810.
            Bitmap bitmap = Bitmap.createScaledBitmap(activity.frameBitmap, width, (width * 3) / 4, true);
            activity.previewView.setVisibility(View.VISIBLE);
            activity.previewView.setImageBitmap(bitmap);
            break;
        }
        if (message.what == 1 || message.what == 2)
        {
            activity.frameReady = true;
        }
    }
}
