/*
 * Runnable that shows a fixed toast on the play activity's context each time it runs and touches
 * nothing else.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ToastUtils;

class PlayFileRunnable
    implements Runnable
{
    final Activity_Play activity;

    PlayFileRunnable(Activity_Play activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        ToastUtils.showToast(activity.context, "");
    }
}
