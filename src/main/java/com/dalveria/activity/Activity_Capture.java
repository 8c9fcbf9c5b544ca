package com.dalveria.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.dalveria.R;
import com.dalveria.api.UserApi;
import com.dalveria.utils.AppUtils;
import com.dalveria.utils.BaseActivity;

import java.util.regex.Pattern;

import device.QrCamera;

/**
 * QR scanner, opened by AppUtils.openCapture under request 901: each decoded code beeps; a store
 * code of the app's own format opens that store (AppUtils.openMapAt) and is handed back as the extra
 * "result", any other gets a toast and the scanning goes on.
 */
public class Activity_Capture extends BaseActivity {
    private MediaPlayer beepPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        initBaseViews();
        // No sound where the device cannot play the beep.
        beepPlayer = MediaPlayer.create(this, R.raw.beep);
        if (beepPlayer != null) beepPlayer.setOnCompletionListener(new BeepCompletionListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened in onResume and closed in onPause, so it is held only while the
        // screen is in front.
        QrCamera.open(this::onScanned);
    }

    @Override
    protected void onPause() {
        QrCamera.close();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Released only if it was created.
        if (beepPlayer != null) beepPlayer.release();
        super.onDestroy();
    }

    /** A code is of the app's format when it links to a store on the app's own server: host/store/id. */
    static boolean isValidFormat(Context context, String content) {
        // The host is quoted so that its dots match literally; at most 9 digits, so the parseInt
        // below cannot overflow. For example, host + "/store/42" matches, but host + "/store/"
        // alone or host + "/store/42x" does not.
        return content != null && content.matches(Pattern.quote(UserApi.host() + "/store/") + "\\d{1,9}");
    }

    void onScanned(String content) {
        if (beepPlayer != null) beepPlayer.start();
        runOnUiThread(new QrFormatCheckTask(this, content));
        if (isValidFormat(activity, content)) {
            // The store id is the text after the last '/', so ".../store/42" gives 42.
            AppUtils.openMapAt(activity, Integer.parseInt(content.substring(content.lastIndexOf('/') + 1)), true);
            setResult(RESULT_OK, new Intent().putExtra("result", content));
            finish();
        }
    }
}
