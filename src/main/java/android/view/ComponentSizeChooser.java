/*
 * Chooses the EGLConfig a GLThread renders with. The constructor turns the wanted sizes into an
 * EGL attribute list; chooseConfig asks EGL for all matching configs and returns the first whose
 * colour sizes equal the request and whose depth and stencil reach it. It throws
 * IllegalArgumentException when none does.
 */
package android.view;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an OpenGL ES 2 window config with exactly the given colour sizes and at least the given
 * depth and stencil sizes.
 */
class ComponentSizeChooser {

    /**
     * EGL's renderable-type bit for OpenGL ES 2 contexts.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final int redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize;
    private final int[] configSpec;

    ComponentSizeChooser(EGLConfigSource owner, int redSize, int greenSize, int blueSize,
                         int alphaSize, int depthSize, int stencilSize) {
        this.redSize = redSize;
        this.greenSize = greenSize;
        this.blueSize = blueSize;
        this.alphaSize = alphaSize;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
        // Attribute/value pairs ended by EGL_NONE; EGL treats the sizes as minimums, so larger
        // colour sizes can still come back.
        configSpec = new int[]{EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE, greenSize,
                EGL10.EGL_BLUE_SIZE, blueSize, EGL10.EGL_ALPHA_SIZE, alphaSize,
                EGL10.EGL_DEPTH_SIZE, depthSize, EGL10.EGL_STENCIL_SIZE, stencilSize,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
    }

    EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] count = new int[1];
        // The first call, with no array, only counts the matches, so the second can fetch them all
        // into an array of that size.
        egl.eglChooseConfig(display, configSpec, null, 0, count);
        if (count[0] <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        EGLConfig[] configs = new EGLConfig[count[0]];
        egl.eglChooseConfig(display, configSpec, configs, count[0], count);
        for (EGLConfig config : configs) {
            // Exact colour check: asking for red 8 rejects a returned config whose red size is 10.
            if (value(egl, display, config, EGL10.EGL_DEPTH_SIZE) >= depthSize
                    && value(egl, display, config, EGL10.EGL_STENCIL_SIZE) >= stencilSize
                    && value(egl, display, config, EGL10.EGL_RED_SIZE) == redSize
                    && value(egl, display, config, EGL10.EGL_GREEN_SIZE) == greenSize
                    && value(egl, display, config, EGL10.EGL_BLUE_SIZE) == blueSize
                    && value(egl, display, config, EGL10.EGL_ALPHA_SIZE) == alphaSize) {
                return config;
            }
        }
        throw new IllegalArgumentException("No config chosen");
    }

    private static int value(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        int[] value = new int[1];
        // A failed query counts as 0, which passes only requests for size 0.
        return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
    }
}
