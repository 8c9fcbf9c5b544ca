/*
 * Stand-in for the wrapper over the Tencent MTA analytics SDK, which no registry serves: analytics
 * are not sent, every call does nothing.
 */
package android.utils;

public final class MtaSDKWrapper {

    private MtaSDKWrapper() {
    }

    public static void trackCustomKVEvent(String event, String value) {
    }

    public static void trackCustomKVEvent(String event, String key, String value) {
    }

    public static void trackCustomBeginKVEvent(String event) {
    }

    public static void trackCustomBeginKVEvent(String event, String value) {
    }

    public static void trackCustomEndKVEvent(String event) {
    }

    public static void trackCustomEndKVEvent(String event, String value) {
    }
}
