/*
 * Holds an image's width, height, file path, canvas orientation and type in public final fields,
 * set once by the constructor.
 */
package com.valvirex.openapi.business;

public class ImageParams {
        public final int w;
        public final int h;
        public final String path;
        public final int orientation;
        public final String type;

        public ImageParams(int width, int height, String filepath,
                           int canvasOrientation, String type) {
            this.w = width;
            this.h = height;
            this.path = filepath;
            this.orientation = canvasOrientation;
            this.type = type;
        }

}
