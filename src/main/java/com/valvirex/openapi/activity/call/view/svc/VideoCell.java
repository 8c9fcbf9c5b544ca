/*
 * Draws a gray cell with the participant's name taken from its layout info, and forwards gestures
 * to one listener through a GestureDetector. Redraws asked for by setLayoutInfo or requestRender
 * happen only between onResume and onPause. A cell starts paused, so nothing is redrawn on request
 * until onResume is called.
 */
package com.valvirex.openapi.activity.call.view.svc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import api.media.SDKLayoutInfo;

/**
 * One video cell: shows the stream named by its layout info and reports the gestures made on it
 * to its listener, each with the cell.
 */
public class VideoCell extends View {

    public interface OnCellEventListener {
        void onLongPress(MotionEvent event);

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, VideoCell cell);

        boolean onDoubleTap(MotionEvent event, VideoCell cell);

        boolean onSingleTapConfirmed(MotionEvent event, VideoCell cell);

        void onShakeDone(VideoCell cell);

        void onCancelAddother(VideoCell cell);
    }

    private final boolean fullScreen;
    private final OnCellEventListener listener;
    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SDKLayoutInfo layoutInfo;
    private boolean paused = true;

    public VideoCell(boolean fullScreen, Context context, OnCellEventListener listener) {
        super(context);
        this.fullScreen = fullScreen;
        this.listener = listener;
        setBackgroundColor(Color.DKGRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(24);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event keeps the detector reporting scroll, tap and
                // double-tap for the rest of the gesture.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                VideoCell.this.listener.onLongPress(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return VideoCell.this.listener.onScroll(e1, e2, distanceX, distanceY, VideoCell.this);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return VideoCell.this.listener.onDoubleTap(e, VideoCell.this);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps are reported only after the detector has ruled out a double tap, so
                // a double tap does not also produce a single tap.
                return VideoCell.this.listener.onSingleTapConfirmed(e, VideoCell.this);
            }
        });
    }

    public void setLayoutInfo(SDKLayoutInfo layoutInfo) {
        this.layoutInfo = layoutInfo;
        requestRender();
    }

    /** Draws the cell again with the current frame. */
    public void requestRender() {
        if (!paused) {
            // postInvalidate may be called from any thread; the draw itself happens on the UI
            // thread.
            postInvalidate();
        }
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // && binds tighter than ||, so without a listener the event goes straight to View's own
        // handling. With a listener, the event falls back there only when the detector did not
        // consume it.
        return listener != null && gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layoutInfo != null && layoutInfo.getRemoteName() != null) {
            // The name sits lower in a full-screen cell, at 48 pixels from the top instead of 28,
            // with an 8-pixel left margin.
            canvas.drawText(layoutInfo.getRemoteName(), 8, fullScreen ? 48 : 28, textPaint);
        }
    }
}
