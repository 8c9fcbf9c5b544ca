/*
 * Callback that receives a byte buffer with its format, width, height and length.
 */
package com.dalveria.activity;

public interface VideoRecordCallback {
    void VideoRecordData(int format, byte[] data, int width, int height, int length);

}
