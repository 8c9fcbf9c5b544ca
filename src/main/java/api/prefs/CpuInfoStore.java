/*
 * Reads the CPU frequency, core count and name from the private preferences file
 * VulturePreferences. If a key has never been stored, the getters return 0, 0 and an empty string.
 * The class only reads these keys and never writes them.
 */
package api.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class CpuInfoStore {
    private SharedPreferences prefs;
    private String cpuFrequencyKey = "cpu_frequency";
    private String cpuCoreCountKey = "cpu_core_count";
    private String cpuNameKey = "cpu_name";

    public CpuInfoStore(Context context) {
        prefs = context.getSharedPreferences("VulturePreferences", Context.MODE_PRIVATE);
    }

    public int getCpuFrequency() {
        int result = prefs.getInt(cpuFrequencyKey, 0);
        return result;
    }

    public int getCpuCoreCount() {
        int result = prefs.getInt(cpuCoreCountKey, 0);
        return result;
    }

    public String getCpuName() {
        String result = prefs.getString(cpuNameKey, "");
        return result;
    }
}
