package app.sdk;

import android.logging.a_2;
import android.logging.b_2;
import android.logging.c_2;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import common.util.ConfigEncoder;
import vulture.module.call.sdk.CallSdkJni;

public class SdkClient implements a_2 {
	private static SdkClient instance = new SdkClient();
	
	private SdkClient() {
	}
	
	public static SdkClient getInstance() {
		// The single instance is created when the class loads, so every caller shares one logging
		// sink and one SDK entry point.
		return instance;
	}
	
	private String buildInitConfig(String swVersion) {
        // The directory names come from c_2; mkdirs runs first so the log and debug folders sent
        // to the SDK exist under that root.
        File rootDir = Environment.getExternalStoragePublicDirectory(c_2.a());
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        File logDir = new File(rootDir, c_2.b());
        String logPath = logDir.getAbsolutePath();
     
        
        Map<String, Object> config = new HashMap<String, Object>();
        config.put("sysType", "SYS_TYPE_ANDROID_APP");
        config.put("osVersion", Build.VERSION.RELEASE);
        config.put("swVersion", swVersion);
        // Brand and model are joined with no separator.
        config.put("deviceModel", Build.BRAND + Build.MODEL);
        config.put("logPath", logPath);
        config.put("logLevel", b_2.LogLevel_Debug);
        config.put("mpDebugFolder", rootDir.getAbsolutePath());
        config.put("sdkFolder", rootDir.getAbsolutePath());
        return ConfigEncoder.encode(config);
    }

    @Override
    public void a(b_2 logLevel, String string) {
        // The SDK receives the level value and the message as one string, separated by a comma.
        CallSdkJni.invokeSdk("uilog", logLevel.getValue() + "," + string);
    }
	
	public void initSdk(String swVersion) {
		CallSdkJni.invokeSdk("initSDK", buildInitConfig(swVersion));
	}

}
