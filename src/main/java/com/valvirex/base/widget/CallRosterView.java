package com.valvirex.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Map;

/**
 * Panel listing the roster part of the call statistics; a null map clears it. A tap closes it.
 */
public class CallRosterView extends TextView {

    public CallRosterView(Context context) {
        super(context);
    }

    public CallRosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCloseListener(OnClickListener listener) {
        // Sets the view's only click listener, replacing any other set before.
        setOnClickListener(listener);
    }

    public void updateRoster(Map<String, ?> roster) {
        // Uses CallStatisticsView's format: a null or empty map gives empty text.
        setText(CallStatisticsView.format(roster));
    }
}
