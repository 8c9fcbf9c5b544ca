/*
 * Runs one render loop per TextureView surface. Other threads only set flags and notifyAll on the
 * shared manager's monitor; the loop waits there, takes the flags under the lock, then starts EGL
 * if needed and calls the Renderer outside it. Released EGL is rebuilt before the next frame. On
 * exit, interrupt or exception, EGL is released and the manager told.
 */
package android.view;

import android.graphics.SurfaceTexture;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Render thread of a GL TextureView: owns the EGL context and window surface of one
 * SurfaceTexture and draws one frame per requestRender. All threads share one GLThreadManager,
 * which hands out EGL where only one context may exist at a time.
 */
class GLThread extends Thread {

    /**
     * Its monitor guards the request flags and size of every GLThread, and each setter notifies it
     * to wake the waiting loops.
     */
    static final GLThreadManager manager = new GLThreadManager();

    boolean exited;

    private final SurfaceTexture surfaceTexture;
    private final Renderer renderer;
    private final ComponentSizeChooser configChooser;
    private final EGLContextFactory contextFactory = new DefaultContextFactory();

    private boolean exitRequested;
    private boolean releaseRequested;
    private boolean renderRequested;
    /**
     * Starts true so the first frame reports the constructor's size through onSurfaceChanged.
     */
    private boolean sizeChanged = true;
    private int width;
    private int height;

    private EGL10 egl;
    private EGLDisplay display;
    private EGLConfig config;
    private EGLContext context;
    private EGLSurface surface;

    GLThread(SurfaceTexture surfaceTexture, Renderer renderer, ComponentSizeChooser configChooser, int width, int height) {
        super("GLThread");
        this.surfaceTexture = surfaceTexture;
        this.renderer = renderer;
        this.configChooser = configChooser;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        try {
            guardedRun();
        } catch (InterruptedException e) {
            // asked to stop
        } finally {
            // Runs however the loop ended, so EGL is torn down and the manager hears of the exit
            // even after an exception.
            synchronized (manager) {
                releaseEgl();
                manager.exitThread(this);
            }
        }
    }

    private void guardedRun() throws InterruptedException {
        while (true) {
            boolean resized;
            int w;
            int h;
            synchronized (manager) {
                while (true) {
                    if (exitRequested) {
                        return;
                    }
                    if (releaseRequested) {
                        releaseRequested = false;
                        releaseEgl();
                        // A rebuilt surface must be told its size again before drawing.
                        sizeChanged = true;
                        manager.clearOwner(this);
                    }
                    // A frame needs both a request and the manager's consent; otherwise the thread
                    // waits for the next notify.
                    if (renderRequested && manager.tryAcquire(this)) {
                        renderRequested = false;
                        break;
                    }
                    manager.wait();
                }
                // Size is copied under the lock so drawing, done outside it, sees one consistent
                // pair even if onSizeChanged runs meanwhile.
                resized = sizeChanged;
                sizeChanged = false;
                w = width;
                h = height;
            }
            GL10 gl;
            if (egl == null) {
                gl = startEgl();
                manager.checkRenderer(gl);
                renderer.onSurfaceCreated(gl, config);
            } else {
                gl = (GL10) context.getGL();
            }
            if (resized) {
                renderer.onSurfaceChanged(gl, w, h);
            }
            renderer.onDrawFrame(gl);
            egl.eglSwapBuffers(display, surface);
        }
    }

    /**
     * Called only from this thread, since eglMakeCurrent binds the context to the calling thread;
     * the config must be chosen before the context and surface that use it.
     */
    private GL10 startEgl() {
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        config = configChooser.chooseConfig(egl, display);
        context = contextFactory.createContext(egl, display, config);
        surface = egl.eglCreateWindowSurface(display, config, surfaceTexture, null);
        egl.eglMakeCurrent(display, surface, surface, context);
        return (GL10) context.getGL();
    }

    private void releaseEgl() {
        if (egl != null) {
            // Unbinds before destroying; clearing egl afterwards makes a second call, such as the
            // one in run's finally, do nothing.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, surface);
            contextFactory.destroyContext(egl, display, context);
            egl.eglTerminate(display);
            egl = null;
        }
    }

    void requestRender() {
        synchronized (manager) {
            renderRequested = true;
            manager.notifyAll();
        }
    }

    void onSizeChanged(int w, int h) {
        synchronized (manager) {
            width = w;
            height = h;
            sizeChanged = true;
            // Also requests a frame, so the new size is drawn without a separate requestRender.
            renderRequested = true;
            manager.notifyAll();
        }
    }

    /**
     * Asked by the manager when another thread needs the only EGL context.
     */
    void requestReleaseContext() {
        synchronized (manager) {
            releaseRequested = true;
            manager.notifyAll();
        }
    }

    void requestExitAndWait() {
        synchronized (manager) {
            exitRequested = true;
            manager.notifyAll();
        }
        try {
            // Blocks the caller until the loop has left and EGL is released; an interrupt while
            // waiting is restored and the wait given up.
            join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
