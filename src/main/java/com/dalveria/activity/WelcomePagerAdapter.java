/*
 * Pager adapter for the activity's pageViews list. Each page's View serves as its own page key, so
 * isViewFromObject is a plain identity check.
 */
package com.dalveria.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class WelcomePagerAdapter extends PagerAdapter {
    final Activity_Welcome activity;

    WelcomePagerAdapter(Activity_Welcome activity) {
        this.activity = activity;
    }

    public int getCount() {
        // A null list gives zero pages.
        return this.activity.pageViews == null?0:this.activity.pageViews.size();
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are looked up by position in the live list, so pageViews must not change without
        // notifying the adapter.
        container.removeView(this.activity.pageViews.get(position));
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // Each page is inserted at child index 0 and returned as its own key.
        container.addView(this.activity.pageViews.get(position), 0);
        return this.activity.pageViews.get(position);
    }
}
