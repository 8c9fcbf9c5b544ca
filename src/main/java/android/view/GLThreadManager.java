/*
 * Tracks which GLThread owns the EGL context and whether several GLES contexts may coexist. That
 * second answer comes from a system property and, below 0x20000, from the renderer string. A
 * thread claims ownership through tryAcquire. When only one context is allowed and another thread
 * holds it, that owner is asked to release it and the caller gets false. exitThread and clearOwner
 * drop ownership when the thread matches, and wake waiting threads.
 */
package android.view;

import android.utils.SystemProperties;

import javax.microedition.khronos.opengles.GL10;

/**
 * 控制渲染线程访问OpenGL
 */
class GLThreadManager {
	private static String TAG = "GLThreadManager";

	private int glVersion;
	private boolean multipleGLESContextsAllowed;
	private boolean contextLimited;
	private boolean versionChecked;
	private boolean rendererChecked;
	private GLThread eglOwner;

	/**
	 * Reads the property once and caches it, so later calls reuse the first result.
	 */
	private void readGLVersion() {
		if (!versionChecked) {
			glVersion = SystemProperties.getInt("ro.opengles.version", 0);
			if (glVersion >= 0x20000) {
				multipleGLESContextsAllowed = true;
			}
			versionChecked = true;
		}
	}

	public synchronized void exitThread(GLThread thread) {
		
    	thread.exited = true;
        if (eglOwner == thread) {
            eglOwner = null;
        }
        notifyAll();
	}

	public synchronized void checkRenderer(GL10 gl) {
		if (!rendererChecked) {
			readGLVersion();
			String renderer = gl.glGetString(GL10.GL_RENDERER);
			// Below 0x20000 the renderer decides: one specific renderer prefix disallows multiple
			// contexts, and any other allows them.
			if (glVersion < 0x20000) {
				multipleGLESContextsAllowed = !renderer
						.startsWith("Q3Dimension MSM7500 ");
				notifyAll();
			}
			contextLimited = !multipleGLESContextsAllowed;
			rendererChecked = true;
		}
	}

	public synchronized boolean getContextLimited() {
		return contextLimited;
	}

	public synchronized boolean canUseMultipleContexts() {
		readGLVersion();
		return multipleGLESContextsAllowed;
	}

	public boolean tryAcquire(GLThread thread) {
		if (eglOwner == thread || eglOwner == null) {
			eglOwner = thread;
			notifyAll();
			return true;
		}
		readGLVersion();
		if (!multipleGLESContextsAllowed) {
			if (this.eglOwner != null) this.eglOwner.requestReleaseContext();
			return false;
		}
		return true;
	}

	public void clearOwner(GLThread thread) {
		if (eglOwner == thread)
            eglOwner = null;
		notifyAll();
	}
}
