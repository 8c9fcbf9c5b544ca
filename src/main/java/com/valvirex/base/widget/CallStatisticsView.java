package com.valvirex.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Map;

/**
 * Panel listing the call statistics, one "key: value" line each; a tap closes it.
 */
public class CallStatisticsView extends TextView {

    public CallStatisticsView(Context context) {
        super(context);
    }

    public CallStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCloseListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void reset() {
        setText(null);
    }

    public void updateStatistics(Map<String, String> statistics) {
        setText(format(statistics));
    }

    static String format(Map<String, String> values) {
        StringBuilder text = new StringBuilder();
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                text.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
            }
        }
        return text.toString();
    }
}
