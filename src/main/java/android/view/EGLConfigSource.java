package android.view;

/**
 * A view whose GLThread picks an EGL config through a ComponentSizeChooser.
 */
interface EGLConfigSource {
}
