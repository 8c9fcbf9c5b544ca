/*
 * Declares an empty package-private class with no fields or methods.
 */
package android.view;

class EmptyGLHolder {

}
