/*
 * Adapts Activity_UserConsignee.refresh to the support library's SwipeRefreshLayout listener, so a
 * pull-to-refresh gesture reloads through the same method the other refresh actions call.
 */
package com.dalveria.activity;

import android.support.v4.widget.SwipeRefreshLayout;

final class ConsigneeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final Activity_UserConsignee activity;

    private ConsigneeRefreshListener(Activity_UserConsignee functionWrapper) {
        this.activity = functionWrapper;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(Activity_UserConsignee functionWrapper) {
        return new ConsigneeRefreshListener(functionWrapper);
    }

    @Override
    public void onRefresh() {
        this.activity.refresh();
    }
}
