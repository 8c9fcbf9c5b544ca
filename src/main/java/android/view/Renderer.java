package android.view;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the frames of a GL view on its GLThread.
 */
interface Renderer {
    void onSurfaceCreated(GL10 gl, EGLConfig config);

    void onSurfaceChanged(GL10 gl, int width, int height);

    /**
     * Called per frame, after the view has reloaded any changed state.
     */
    void onDrawFrame(GL10 gl);
}
