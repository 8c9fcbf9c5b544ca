/*
 * Callback that receives the call session's new CallMode.
 */
package media;

import api.types.CallMode;

public interface CallSessionListener {
    void onCallModeChanged(CallMode callMode);
}
