package android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a list of drawable frames: each requestRender shows the next frame; after the last one it
 * goes on from the loop start. Frames from the loop start on are turned by a further angle step
 * each time they are shown. Frames are drawn at the size given by setSize, centred.
 */
public class TextureAnimationView extends View {

    private final List<Integer> frameIds = new ArrayList<Integer>();
    private final List<Drawable> frames = new ArrayList<Drawable>();
    /**
     * Volatile so that getCurFrame can read it from any thread without the lock.
     */
    private volatile int curFrame;
    private int loopStart;
    private int angleStep;
    private int angle;
    private int frameWidth;
    private int frameHeight;
    private volatile boolean paused;

    public TextureAnimationView(Context context) {
        super(context);
    }

    public TextureAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void addFrame(int resId) {
        frameIds.add(resId);
    }

    /**
     * Reloads the frame drawables from their resource ids.
     */
    public synchronized void invalidateTextures() {
        // Until this runs, frames is empty and onDraw draws nothing.
        frames.clear();
        for (int id : frameIds) {
            frames.add(getResources().getDrawable(id, null));
        }
    }

    public int getCurFrame() {
        return curFrame;
    }

    public void reset() {
        // Only the next draw shows this; the next requestRender then moves on to frame 1.
        curFrame = 0;
        angle = 0;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void setSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void setLoopStart(int start) {
        loopStart = start;
    }

    public void setRatoteAngleStep(int step) {
        angleStep = step;
    }

    /**
     * Advances to the next frame and redraws; nothing happens while paused.
     */
    public synchronized void requestRender() {
        // While paused, or with no frames, neither the frame nor the angle changes.
        if (paused || frameIds.isEmpty()) {
            return;
        }
        // With 5 frames and loopStart 2 the order runs 0,1,2,3,4,2,3,4 and so on; a loopStart past
        // the last index keeps showing the last frame.
        int next = curFrame + 1;
        if (next >= frameIds.size()) {
            next = Math.min(loopStart, frameIds.size() - 1);
        }
        // With angleStep 30, the frames from index 2 on show at 30, 60, 90 and so on, wrapping at
        // 360; with loopStart 0 every frame turns.
        if (next >= loopStart) {
            angle = (angle + angleStep) % 360;
        }
        curFrame = next;
        // postInvalidate, so this may be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Skips drawing while frames are not yet loaded, or fewer are loaded than ids.
        if (curFrame >= frames.size()) {
            return;
        }
        Drawable frame = frames.get(curFrame);
        // A size of 0 or less fills the whole view.
        int w = frameWidth > 0 ? frameWidth : getWidth();
        int h = frameHeight > 0 ? frameHeight : getHeight();
        // For example, a 100-wide frame in a 200-wide view starts at 50.
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        frame.setBounds(left, top, left + w, top + h);
        canvas.save();
        // Turned about the view's centre; restore keeps the rotation from reaching later drawing.
        canvas.rotate(angle, getWidth() / 2f, getHeight() / 2f);
        frame.draw(canvas);
        canvas.restore();
    }
}
