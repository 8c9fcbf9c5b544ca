/*
 * Handler that shows message.obj, cast to String, in the play activity's status text and then
 * calls refreshStatus; while running is false, messages are dropped untouched.
 */
package com.dalveria.activity;

import android.os.Handler;
import android.os.Message;

class PlayTextHandler
    extends Handler
{
    final Activity_Play activity;

    PlayTextHandler(Activity_Play activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message message)
    {
        if (!activity.running)
        {
            return;
        } else
        {
            activity.statusText.setText((new StringBuilder()).append("").append((String)message.obj).toString());
            activity.refreshStatus();
            return;
        }
    }
}
