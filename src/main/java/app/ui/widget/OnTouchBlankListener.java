/*
 * Callback whose boolean result the grid view returns on touch-up.
 */
package app.ui.widget;

public interface OnTouchBlankListener {
	public boolean onBlankTouched();
}
