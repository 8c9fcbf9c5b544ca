// Stand-in for the Umeng push SDK (not served): no push service here; it records the app start and
// the aliases the app registers.
package com.umeng.message;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;
    public final Map<String, String> aliases = new LinkedHashMap<>();
    public boolean started;

    /**
     * The context is ignored in this stub, unlike Umeng's SDK, which uses it.
     */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public void onAppStart() {
        started = true;
    }

    public boolean addAlias(String alias, String type) throws Exception {
        if (alias == null || alias.isEmpty()) throw new Exception("alias is empty");
        aliases.put(type, alias);
        return true;
    }
}
