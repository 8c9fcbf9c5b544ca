/*
 * Receives UI actions as an integer code with optional Bundle data, which may be null.
 */
package com.valvirex.openapi.activity.call;

import android.os.Bundle;

public interface CallActionCallback {

    void onAction(int action, Bundle actionData);
}
