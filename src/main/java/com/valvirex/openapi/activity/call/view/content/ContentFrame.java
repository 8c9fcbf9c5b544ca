package com.valvirex.openapi.activity.call.view.content;

/**
 * One picture of shared content: its full size and the resource it came from.
 */
public class ContentFrame {

    final String resourceId;
    final int width;
    final int height;

    /**
     * Frames are built in this package only; their fields are read directly.
     */
    ContentFrame(String resourceId, int width, int height) {
        this.resourceId = resourceId;
        this.width = width;
        this.height = height;
    }
}
