/*
 * Reads a per-user setting from a private preferences file named after the app package. The key is
 * built by prefixing the current userId, so setUserId must be called before isNetModeSaved to read
 * the right user's value.
 */
package api.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalConfigPrefs {
    private SharedPreferences prefs;

    /** 保存网络模式 */
    private final String keyNetMode = "_save_net_mode";
    /** 网络模式通知 */
    private final String keyNetModeNotify = "_save_net_mode_notify";
    /** 观察者模式 */
    private final String keyObserverMode = "_save_observer_mode";
    /** 录音模式 */
    private final String keyRecordingMode = "_save_recording_mode";
    /** 添加家庭引导计数 */
    private final String keyFamilyGuideCounter = "_add_family_guide_counter";
    /** 直播小红点可见性  */
    private final String keyLiveRedtipVisibility = "_xiaoyu_live_redtip_visibility";
    private final String keyLocalConfigPrefs = "_local_config_prefrences";
    private long userId;

    public LocalConfigPrefs(Context context) {
        // Mode 0 equals Context.MODE_PRIVATE; the file name is the package name followed by
        // _local_config_prefrences.
        prefs = context.getSharedPreferences(context.getPackageName().concat(keyLocalConfigPrefs), 0);
    }
	
	 public void setUserId(long userId) {
        this.userId = userId;
    }
	  public boolean isNetModeSaved() {
        // For userId 42 the key is 42_save_net_mode. If setUserId was never called, userId is 0
        // and the key is 0_save_net_mode. A missing key yields true.
        return prefs.getBoolean(userId + keyNetMode, true);
    }
}
