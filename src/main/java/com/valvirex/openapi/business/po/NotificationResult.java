package com.valvirex.openapi.business.po;

import java.util.List;

import rest.data.NotificationRest;

/**
 * A batch of real-time notifications as the push server sends it (JSON {"events": [...]}).
 */
public class NotificationResult {
    /**
     * Null when the JSON had no events. There is no setter.
     */
    private List<NotificationRest> events;

    public List<NotificationRest> getEvents() {
        return events;
    }
}
