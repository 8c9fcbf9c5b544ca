package com.dalveria.utils.flags;

/** Flags the screens share. */
public class AppFlags {
    /**
     * Static, so it lasts for the process; false until a screen sets it.
     */
    public static boolean retryConfirmed;
}
