package com.valvirex.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Map;

/**
 * Panel listing the call statistics, one "key: value" line each; a tap closes it. The values are
 * as the engine's JSON decodes: text, numbers (Double, whole ones shown without a fraction), lists.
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

    public void updateStatistics(Map<String, ?> statistics) {
        setText(format(statistics));
    }

    static String format(Map<String, ?> values) {
        StringBuilder text = new StringBuilder();
        if (values != null) {
            // Lines follow the map's iteration order.
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                Object value = entry.getValue();
                // A whole Double drops its fraction: 3.0 shows "3", while 2.5 stays "2.5". NaN
                // never counts as whole.
                boolean whole = value instanceof Double && (Double) value == Math.rint((Double) value);
                text.append(entry.getKey()).append(": ").append(whole ? (Object) ((Double) value).longValue() : value).append('\n');
            }
        }
        // Every line ends in '\n', the last included; a null map gives "".
        return text.toString();
    }
}
