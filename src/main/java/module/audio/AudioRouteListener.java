/*
 * Callback for audio route changes, given as a route type and a state code.
 */
package module.audio;

public interface AudioRouteListener {
    void onRouteChanged(int type, int state);
}
