package com.valvirex.config;

/**
 * Settings of the SDK's link to its server.
 */
public final class ServerConfig {

    /** Bundle key under which server payloads (push registration, ACK) travel between modules. */
    private static final String UNIQUE_KEY = "server_config_unique_key";

    /** Retries of a server request; also the id of the ongoing-call notification. */
    private static final int RETRY_COUNT = 3;

    /**
     * No instances; only the static accessors.
     */
    private ServerConfig() {
    }

    /** Debug mode, off unless the system property "valvirex.debug" is "true". */
    public static boolean isDebugEnabled() {
        // Read on every call, so setting the property later takes effect.
        return Boolean.getBoolean("valvirex.debug");
    }

    public static String getUniqueKey() {
        return UNIQUE_KEY;
    }

    public static int getRetryCount() {
        return RETRY_COUNT;
    }
}
