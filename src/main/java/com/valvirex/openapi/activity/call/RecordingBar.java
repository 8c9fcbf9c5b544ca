/*
 * Shows a recording bar with a timer and a blinking icon, driven by onStateChanged. The starting
 * state shows a preparing text. The acting state schedules two tickers, which receive this view,
 * and the idle state cancels them and hides the bar.
 */
package com.valvirex.openapi.activity.call;

import android.content.Context;
import android.logging.AppLog;
import android.util.AttributeSet;
import android.utils.ResourceUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.types.RecordingState;

public class RecordingBar extends RelativeLayout {

    /**
     * Reset to 0 whenever a recording starts.
     */
    long startTime = 0;

    TextView timerText;
    ImageView recordingIcon;

    Runnable timerRunnable = new RecordingDurationTicker(this);
    Runnable iconRunnable = new RecordingBlinkTicker(this);

    private RecordingState recordingState;

    public RecordingBar(Context context) {
        super(context);
        initViews();
    }

    public RecordingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Matches the reason case-insensitively against four known names; a null or unknown reason
     * leaves the id at -1.
     */
    private void showStopReason(String reason) {
        int resStringID = -1;
        if (reason != null) {
            if (reason.equalsIgnoreCase("RECORD_REASON_LOCAL_SPACE_FULL")) {
                resStringID = ResourceUtils.getResStringID("recording_text_stopped_nemo_no_space");
            } else if (reason.equalsIgnoreCase("RECORD_REASON_REMOTE_NO_NEMO")) {
                resStringID = ResourceUtils.getResStringID("recording_text_stopped_no_nemo_exist");
            } else if (reason.equalsIgnoreCase("RECORD_REASON_EXPIRE")) {
                resStringID = ResourceUtils.getResStringID("recording_text_stopped_expired");
            } else if (reason.equalsIgnoreCase("RECORD_REASON_ACCOUNT_NO_SPACE")) {
                resStringID = ResourceUtils.getResStringID("recording_text_stopped_account_no_space");
            }
        }
    }

    private void startUpdates() {
        setVisible(true);

        // The first timer tick comes after 1000 ms, and the first icon blink after 500 ms.
        timerText.postDelayed(timerRunnable, 1000);
        recordingIcon.postDelayed(iconRunnable, 500);
    }

    private void stopUpdates() {
        // Removes ticks still queued on the two views before hiding, so none of them runs after
        // the stop.
        timerText.removeCallbacks(timerRunnable);
        recordingIcon.removeCallbacks(iconRunnable);
        setVisible(false);
    }

    public void initViews() {
        View.inflate(this.getContext(),
                ResourceUtils.getResLayoutID("conversation_recording_bar"), this);

        timerText = (TextView) findViewById(ResourceUtils.getResIdID("video_recording_timer"));
        recordingIcon = (ImageView) findViewById(ResourceUtils.getResIdID("video_recording_icon"));
    }

    public void onStateChanged(RecordingState state, String reason) {
        AppLog.info("reason " + reason);

        // Stored before the switch, so getRecordingState returns even the states the switch
        // ignores.
        recordingState = state;

        switch (state) {
            case RECORDING_STATE_STARTING:
                // The int overload of setText looks up the string resource.
                timerText.setText(ResourceUtils.getResStringID("recording_text_preparing"));
                setVisible(true);
                startTime = 0;
                break;
            case RECORDING_STATE_ACTING:
                startUpdates();
                break;
            case RECORDING_STATE_IDLE:
                stopUpdates();
                showStopReason(reason);
                break;
            default:
                break;
        }
    }

    public RecordingState getRecordingState() {
        return recordingState;
    }

    public void setVisible(boolean visible) {
        // INVISIBLE keeps the bar's space in the layout while it is hidden.
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
