/*
 * Runnable that shows a fixed toast message on the play activity's context each time it runs; it
 * reads no other state.
 */
package com.dalveria.activity;

import com.shenglian.utils.common.ToastUtils;

class PlayCacheRunnable
    implements Runnable
{
    final Activity_Play activity;

    PlayCacheRunnable(Activity_Play activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        ToastUtils.showToast(activity.context, "");
    }
}
