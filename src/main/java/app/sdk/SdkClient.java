/*
 * Builds a JSON start-up configuration from device, version and log-directory details and hands it
 * to the native call SDK with CallSdkJni.invokeSdk("initSDK", ...). It also implements
 * LogCallback, so log lines sent to onLog go through the same native entry point under "uilog".
 * The single instance is created when the class loads, and getInstance returns it.
 */
package app.sdk;

import android.logging.LogCallback;
import android.logging.LogLevel;
import android.logging.LogPaths;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.json.ConfigEncoder;
import vulture.module.call.sdk.CallSdkJni;

public class SdkClient implements LogCallback {
	/**
	 * Created eagerly and never replaced; the private constructor means this is the only instance.
	 */
	private static SdkClient instance = new SdkClient();
	
	private SdkClient() {
	}
	
	public static SdkClient getInstance() {
		return instance;
	}
	
	private String buildInitConfig(String swVersion) {
        // The directory names come from LogPaths; mkdirs runs first so the log and debug folders sent
        // to the SDK exist under that root.
        File rootDir = Environment.getExternalStoragePublicDirectory(LogPaths.getRootDirName());
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        File logDir = new File(rootDir, LogPaths.getLogDirName());
        String logPath = logDir.getAbsolutePath();
     
        
        Map<String, Object> config = new HashMap<String, Object>();
        config.put("sysType", "SYS_TYPE_ANDROID_APP");
        config.put("osVersion", Build.VERSION.RELEASE);
        config.put("swVersion", swVersion);
        // Brand and model are joined with no separator between them.
        config.put("deviceModel", Build.BRAND + Build.MODEL);
        config.put("logPath", logPath);
        config.put("logLevel", LogLevel.LogLevel_Debug);
        // The debug folder and the SDK folder are both the root directory, and the log directory
        // sits one level below it.
        config.put("mpDebugFolder", rootDir.getAbsolutePath());
        config.put("sdkFolder", rootDir.getAbsolutePath());
        return ConfigEncoder.toJson(config);
    }

    @Override
    public void onLog(LogLevel logLevel, String string) {
        // The payload is the numeric level, a comma, then the text; a level value of 3 with
        // "ready" gives "3,ready".
        CallSdkJni.invokeSdk("uilog", logLevel.getValue() + "," + string);
    }
	
	public void initSdk(String swVersion) {
		CallSdkJni.invokeSdk("initSDK", buildInitConfig(swVersion));
	}

}
