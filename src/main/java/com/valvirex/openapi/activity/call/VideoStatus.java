package com.valvirex.openapi.activity.call;

/**
 * Video quality codes of the engine's onVideoStatusChange; every code above normal is a problem.
 */
public enum VideoStatus {
    VIDEO_STATUS_NORMAL(0),
    VIDEO_STATUS_LOW_AS_LOCAL_BW(1),
    VIDEO_STATUS_LOW_AS_LOCAL_HARDWARE(2),
    VIDEO_STATUS_LOW_AS_REMOTE(3),
    VIDEO_STATUS_NETWORK_ERROR(4),
    VIDEO_STATUS_LOCAL_WIFI_ISSUE(5);

    /**
     * The engine's numeric code: 0 is normal, 1 to 5 each name a kind of problem. The declaration
     * order matches these codes.
     */
    private final int status;

    VideoStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
