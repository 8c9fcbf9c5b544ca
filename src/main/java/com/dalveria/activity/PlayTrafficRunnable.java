/*
 * Runnable that, while the play activity is running, measures traffic used since its last run and
 * sends it, formatted as a size string, to trafficHandler.
 */
package com.dalveria.activity;

import android.os.Message;
import android.text.format.Formatter;

import com.dalveria.utils.AppUtils;

class PlayTrafficRunnable
    implements Runnable
{
    final Activity_Play activity;

    PlayTrafficRunnable(Activity_Play activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        if (activity.running)
        {
            Message message = activity.trafficHandler.obtainMessage();
            long total = AppUtils.getTotalTraffic(activity.context);
            // lastTraffic is updated to the new total, so each run reports only the change: totals
            // of 1000 then 5000 report 4000.
            long delta = total - activity.lastTraffic;
            activity.lastTraffic = total;
            String s = String.valueOf(Formatter.formatFileSize(activity.context, delta));
            message.obj = (new StringBuilder()).append(s).append("").toString();
            activity.trafficHandler.sendMessage(message);
        }
    }
}
