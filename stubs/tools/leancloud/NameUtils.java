// Stand-in for the tools.leancloud helpers (not served): a unique file name.
package tools.leancloud;

import java.util.UUID;

public class NameUtils {
    public static String uniqueName() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
