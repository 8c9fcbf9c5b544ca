/*
 * Creates and destroys EGL contexts for a display and config. Each new context requests client
 * version 2 and shares objects with no other context.
 */
package android.view;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class DefaultContextFactory implements EGLContextFactory {

	private static int contextClientVersion = EGL14.EGL_CONTEXT_CLIENT_VERSION;

	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display,
			EGLConfig eglConfig) {
		// EGL reads this as key-value pairs ended by EGL_NONE: the client-version key, then its
		// value 2.
		int[] attrib_list = { contextClientVersion, 2, EGL10.EGL_NONE };
		return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT,
				attrib_list);
	}

	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display,
			EGLContext context) {
		egl.eglDestroyContext(display, context);
	}
}
