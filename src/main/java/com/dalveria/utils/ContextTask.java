package com.dalveria.utils;

import android.content.Context;

/**
 * The background task AppUtils.startTask runs with its two values. Nothing in the tree starts it or
 * shows its work, so it runs nothing.
 */
public class ContextTask extends Thread {
    final Context context;
    final String first, second;

    /**
     * Only stores the values; run is not overridden, so it stays Thread's own.
     */
    public ContextTask(Context context, String first, String second) {
        this.context = context;
        this.first = first;
        this.second = second;
    }
}
