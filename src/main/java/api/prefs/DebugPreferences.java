/*
 * Gives typed access to debug and media settings kept in a private preferences file named after
 * the app package. Each getter returns a fixed default when its key is unset. Setters write one
 * boolean and commit at once. Some keys have both a setter and a getter; others, such as call_rate
 * and the ICE values, are only read here. Whether debugging is offered comes from ServerConfig,
 * not from this file.
 */
package api.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvirex.config.ServerConfig;

public class DebugPreferences {
    private SharedPreferences mPrefs;
    public DebugPreferences(Context context) {
        // For package com.example this gives the file com.example_debugging_preferences, so each
        // app package keeps its own settings.
        String prefsFile = context.getPackageName().concat("_debugging_preferences");
        mPrefs = context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
    }
    /**
     * Returns true unconditionally; it does not consult the preferences or ServerConfig.
     */
    public boolean isAvailable() {
        return true;
    }

    public void setPushModuleActive(boolean isActive) {
        // commit writes synchronously and blocks the calling thread until the value is on disk.
        mPrefs.edit().putBoolean("push_module_active", isActive).commit();
    }

    /**
     * Delegates to ServerConfig, so changing these preferences cannot turn debug availability on
     * or off.
     */
    public boolean isDebugAvailable() {
        return ServerConfig.isDebugEnabled();
    }

    public int getCallRate() {
        // When call_rate has never been stored, the rate is 512.
        return mPrefs.getInt("call_rate", 512);
    }

    /**
     * Pairs with isAecEnabled, whose default is true, so AEC counts as on until this stores false.
     */
    public void setAecEnabled(boolean isEnabled) {
        mPrefs.edit().putBoolean("enable_aec", isEnabled).commit();
    }

    public void setAudioAeDumpEnabled(boolean enable) {
        mPrefs.edit().putBoolean("enable_audio_ae_dump", enable).commit();
    }

    /**
     * Like enable_ice, enable_lip_sync and enable_new_fc, this defaults to true when unset; most
     * other flags default to false.
     */
    public boolean isDbaEnabled() {
        return mPrefs.getBoolean("enable_dba", true);
    }

    public void setAudioInputMic(boolean enable) {
        mPrefs.edit().putBoolean("audio_input_mic", enable).commit();
    }

    public boolean isIceEnabled() {
        return mPrefs.getBoolean("enable_ice", true);
    }

    public String getIceStunServer() {
        return mPrefs.getString("ice_stun_server", "");
    }

    public void setAudioInputCommunication(boolean enable) {
        mPrefs.edit().putBoolean("audio_input_communication", enable).commit();
    }

    public int getIceRto() {
        // Defaults when unset: ice_rto 500, ice_rc 5, ice_rm 16.
        return mPrefs.getInt("ice_rto", 500);
    }

    public void setNewFcEnabled(boolean enable) {
        mPrefs.edit().putBoolean("enable_new_fc", enable).commit();
    }

    public int getIceRc() {
        return mPrefs.getInt("ice_rc", 5);
    }

    public int getIceRm() {
        return mPrefs.getInt("ice_rm", 16);
    }

    public boolean isAutoAnswer() {
        return mPrefs.getBoolean("auto_answer", false);
    }

    public boolean isLipSyncEnabled() {
        return mPrefs.getBoolean("enable_lip_sync", true);
    }

    public boolean isUsingOpenslesDefault() {
        return mPrefs.getBoolean("using_opensles_default", false);
    }

    public boolean isAecEnabled() {
        return mPrefs.getBoolean("enable_aec", true);
    }

    public boolean isAudioAeDumpEnabled() {
        return mPrefs.getBoolean("enable_audio_ae_dump", false);
    }

    public boolean isAudioIoDumpEnabled() {
        return mPrefs.getBoolean("enable_audio_io_dump", false);
    }

    public boolean isAudioCodecDumpEnabled() {
        return mPrefs.getBoolean("enable_audio_codec_dump", false);
    }

    public boolean isAudioInputMic() {
        return mPrefs.getBoolean("audio_input_mic", false);
    }

    public boolean isAudioInputCommunication() {
        return mPrefs.getBoolean("audio_input_communication", false);
    }

    public boolean isAudioModeNormal() {
        return mPrefs.getBoolean("audio_mode_normal", false);
    }

    public boolean isAudioStreamMusic() {
        return mPrefs.getBoolean("audio_stream_music", false);
    }

    public boolean isSpeakerTestEnabled() {
        return mPrefs.getBoolean("enable_speaker_test", false);
    }

    public boolean isNewFcEnabled() {
        return mPrefs.getBoolean("enable_new_fc", true);
    }
}
