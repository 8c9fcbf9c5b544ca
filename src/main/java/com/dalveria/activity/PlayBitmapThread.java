/*
 * Thread that, once started, runs processBitmap on the given activity with the bitmap captured at
 * construction, away from the thread that started it.
 */
package com.dalveria.activity;

import android.graphics.Bitmap;

class PlayBitmapThread
    extends Thread
{
    final Bitmap bitmap;
    final Activity_Play activity;

    PlayBitmapThread(Activity_Play activity, Bitmap bitmap)
    {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    public void run()
    {
        activity.processBitmap(bitmap);
    }
}
