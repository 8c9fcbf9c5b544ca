/*
 * Callback contract through which AudioFocusListener forwards platform focus-change codes.
 */
package module.audio;

public interface FocusChangeListener {
    void onFocusChange(int focusChange);
}
