/*
 * Setters run on the UI thread, store their values in package-visible fields that the renderer is
 * given through this view, and raise the volatile changed flag. The GL thread's drawer clears that
 * flag and reloads buffers and texture before the next frame. Nothing is drawn until
 * requestRender, and each surface gets a fresh GLThread, which is stopped and waited for when the
 * surface is destroyed.
 */
package android.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;

import java.util.logging.Logger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Transparent TextureView that shows a sprite-sheet animation: the texture is cut into
 * columns x rows cells, of which the first frameCount are drawn in turn, one per requestRender,
 * into the quad given by setRegion (GL coordinates). Drawing runs on a GLThread while the
 * surface exists.
 */
public class OpenGLFragmentAnimationView extends TextureView implements TextureView.SurfaceTextureListener, EGLConfigSource {

    static Logger logger = Logger.getLogger(OpenGLFragmentAnimationView.class.getName());

    /**
     * The defaults span GL clip space from -1 to 1, so the quad fills the whole view.
     */
    float bottomLeftX = -1f, bottomLeftY = -1f, bottomRightX = 1f, bottomRightY = -1f;
    float topLeftX = -1f, topLeftY = 1f, topRightX = 1f, topRightY = 1f;
    int frameCount, columns = 1, rows = 1, textureResId;

    private final OpenGLFragmentRenderer renderer = new OpenGLFragmentRenderer(this);
    /**
     * Written on the UI thread and read on the GL thread, hence volatile.
     */
    private volatile boolean changed;
    private GLThread glThread;

    /**
     * Reloads buffers and texture on the GL thread after the cells, region or drawable changed.
     */
    private final Renderer drawer = new Renderer() {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // Cleared before setup, so a setter called during setup sets the flag again and is
            // applied at the next frame.
            changed = false;
            renderer.onSurfaceCreated(gl, config);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            renderer.onSurfaceChanged(gl, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            if (changed) {
                // Cleared before reloading for the same reason: a change that arrives mid-reload
                // is not lost.
                changed = false;
                renderer.initBuffers();
                renderer.loadTexture();
            }
            renderer.onDrawFrame(gl);
        }
    };

    public OpenGLFragmentAnimationView(Context context) {
        super(context);
        init();
    }

    public OpenGLFragmentAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    public void setCells(int columns, int rows, int frameCount) {
        this.columns = columns;
        this.rows = rows;
        this.frameCount = frameCount;
        changed = true;
    }

    public void setDrawable(int resId) {
        this.textureResId = resId;
        changed = true;
    }

    public void setRegion(float topLeftX, float topLeftY, float topRightX, float topRightY,
                          float bottomLeftX, float bottomLeftY, float bottomRightX, float bottomRightY) {
        this.topLeftX = topLeftX;
        this.topLeftY = topLeftY;
        this.topRightX = topRightX;
        this.topRightY = topRightY;
        this.bottomLeftX = bottomLeftX;
        this.bottomLeftY = bottomLeftY;
        this.bottomRightX = bottomRightX;
        this.bottomRightY = bottomRightY;
        changed = true;
    }

    /**
     * Back to the first frame.
     */
    public void reset() {
        // Written straight from the calling thread, not through the GL thread.
        renderer.frameIndex = 0;
    }

    public void requestRender() {
        // Read once into a local, so glThread being cleared by onSurfaceTextureDestroyed between
        // check and call does no harm; before the surface exists this does nothing.
        GLThread thread = glThread;
        if (thread != null) {
            thread.requestRender();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The initial size goes to the thread so its first frame reports it through
        // onSurfaceChanged.
        glThread = new GLThread(surface, drawer, new DepthConfigChooser(this, false), width, height);
        glThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (glThread != null) {
            glThread.onSizeChanged(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (glThread != null) {
            // Waits for the GL thread to end and release EGL before the surface goes; returning
            // true lets the TextureView release the SurfaceTexture.
            glThread.requestExitAndWait();
            glThread = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
