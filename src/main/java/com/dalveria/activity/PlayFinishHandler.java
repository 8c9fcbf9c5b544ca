/*
 * Handler that closes the play activity on message code 1: it logs, shows a short toast on the
 * application context, then calls finish.
 */
package com.dalveria.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class PlayFinishHandler
    extends Handler
{
    final Activity_Play activity;

    PlayFinishHandler(Activity_Play activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message message)
    {
        // Any other what code is ignored, so only 1 ends the screen.
        if (message.what == 1)
        {
            Log.d("tag", "");
            Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
