/*
 * Drives the full-screen call screen for outgoing, incoming and already running calls: it reads
 * the call parameters from the launching Intent, builds the views in onCreate, and starts the call
 * flow in initializeIfReady only once both the views and the bound IOpenApiService are ready,
 * whichever comes second. Service events come in through methods such as handleCallStateChanged,
 * handleLayoutChanged and handleContentStateChanged. Toolbar and bar actions arrive as numeric
 * codes through onAction and are turned into remote service calls. The current call index, the
 * call mode, the participant list shared with VideoGroupView and the add-other bar, and the main
 * cell chosen by VideoGroupView live in fields that most methods read. Control hiding and the
 * refresh loops are timed with postDelayed on uiHandler, which releaseResources clears, and
 * teardown ends in releaseResources and finish.
 */
package com.valvirex.openapi.activity.call;

import android.animation.OpenGLFragmentAnimation;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.logging.AppLog;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.utils.BaseUtils;
import android.utils.MtaSDKWrapper;
import android.utils.ResourceUtils;
import android.utils.SysNotificationBuilder;
import android.utils.imagecache.ImageLoader;
import android.utils.imagecache.NemoAvatarLoader;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OpenGLFragmentAnimationView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import api.call.CallType;
import api.intent.CallIntent;
import api.media.LayoutVideoState;
import api.media.SDKLayoutInfo;
import api.prefs.DebugPreferences;
import api.types.CallInfo;
import api.types.CallMode;
import api.types.CallSession;
import api.types.CallState;
import api.types.CalleeStateInfo;
import api.types.ContentState;
import api.types.ContentStateInfo;
import api.types.FECCCommand;
import api.types.MakeCallResult;
import api.types.PeerType;
import api.types.RecordingState;
import api.types.RemoteUri;

import com.makeramen.roundedimageview.RoundedImageView;
import com.valvirex.base.BaseServiceActivity;
import com.valvirex.base.widget.CallRosterView;
import com.valvirex.base.widget.CallStatisticsView;
import com.valvirex.base.widget.OnStateChangeListener;
import com.valvirex.base.widget.VolumeBrightnessController;
import com.valvirex.config.ServerConfig;
import com.valvirex.openapi.activity.call.view.content.ContentFrame;
import com.valvirex.openapi.activity.call.view.content.ContentRxProcessor;
import com.valvirex.openapi.activity.call.view.svc.VideoGroupView;
import com.valvirex.openapi.aidl.IOpenApiService;
import com.valvirex.openapi.util.AlertUtil;
import com.valvirex.openapi.util.CommonUtils;

import media.CallMediaController;
import media.CallSessionListener;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import rest.data.DeviceNemoCircle;
import rest.data.NemoCircle;
import rest.data.UserDevice;
import rest.data.UserProfile;


/**
 * Acts as listener for several collaborators at once: onCreate registers it with VideoGroupView
 * for force-layout, main-cell, action and content-mode callbacks, with the volume/brightness
 * controller for state changes, with PhoneStateMonitor for phone busy/idle, with
 * ContentRxProcessor for decoded content frames, and with the toolbar and both add-other bars as
 * their action listener, so all of their actions converge on onAction.
 */
public class CallActivity extends BaseServiceActivity implements OnStateChangeListener, CallStateCallback, CallActionCallback,
        ContentRxProcessor.CRXListener, VideoGroupView.BGCellLayoutInfoListener, VideoGroupView.ContentModeListener,
        VideoGroupView.ForceLayoutListener, EventListener {

    private final int maxVisibleCells = 5;
    /**
     * avatar icon size in dp
     */
    private final int iconSizeDp = 40;
    /**
     * avatar border width in dp
     */
    private final int strokeWidthDp = 1;

    /**
     * Current participant list; the same list object is handed to VideoGroupView and the add-other
     * bar, so in-place changes here (addAll, remove) are seen by both. It stays null until the
     * first layout change or add-other request.
     */
    private ArrayList<SDKLayoutInfo> layoutInfos;

    /**
     * Intent action captured in onCreate; initializeIfReady compares it with the outgoing and
     * incoming call actions to choose the start-up path, and any other action runs neither.
     */
    private String action;
    private CallMediaController mediaController;
    private VolumeBrightnessController volumeBrightnessController;

    private ViewGroup fragmentContainer;
    private CallTopology layoutStatus;

    /**
     * Readiness gate: viewReady is set at the end of onCreate and serviceReady in onServiceReady,
     * and initializeIfReady does its work only when both are true, so whichever of the two arrives
     * second starts the call flow.
     */
    private AtomicBoolean viewReady = new AtomicBoolean(false);
    private AtomicBoolean serviceReady = new AtomicBoolean(false);
    /**
     * True from the moment the call connects (unbindNemoService) until dropCall2 or a disconnect
     * of the current call clears it; it decides whether volume keys change call volume and whether
     * onPause posts the in-call notification.
     */
    private AtomicBoolean callActive = new AtomicBoolean(false);
    /**
     * Last orientation passed to lockOrientation; -1 means none has been requested yet, and
     * lockOrientation skips the request whenever the value is unchanged.
     */
    private int orientation = -1;

    private PhoneStateMonitor serviceHelper;
    private boolean isPublicNemo = false;
    private boolean isVirtualConference = false;
    private String virtualConferenceName = null;
    private boolean isAudioDisabledShown = false;

    /**
     * Taken from the callFromBg extra; when set, a disconnect with reason time_out or cancel also
     * brings up the home screen before finishing.
     */
    private volatile boolean fromBackground = false;
    /**
     * Once-only flag for disconnectWithDelay; after the first teardown every later call to it
     * returns without doing anything.
     */
    private volatile boolean disconnecting = false;

    private ContentRxProcessor contentProcessor;

    /**
     * Picture caches keyed by the numeric id parsed from a remote URI: contactPictures and
     * devicePictures also store a null result, so a failed lookup is not repeated for that id,
     * while layoutPictures is written only when a contact is found and so keeps the last known
     * picture when a later lookup fails.
     */
    private Map<Long, String> contactPictures = new HashMap<>();
    private Map<Long, String> devicePictures = new HashMap<>();
    private Map<Long, String> layoutPictures = new HashMap<>();

    /**
     * Main-thread handler for control hiding and the statistics and roster refresh loops;
     * releaseResources removes everything queued on it.
     */
    private Handler uiHandler = new Handler();

    private UserProfile loginUser = null;

    private NotificationManager notificationManager = null;

    private String calleeUri = null;

    /**
     * Participant shown in the main cell, delivered by VideoGroupView through onChanged; null when
     * there is no main cell, and FECC, capture, recording and buzzer all read it.
     */
    private SDKLayoutInfo mainLayoutInfo = null;
    private OpenGLFragmentAnimation callAnimation;

    boolean exiting = false;

    /**
     * Kept apart from uiHandler so that removeCallbacksAndMessages(null) in releaseResources does
     * not cancel backgroundTimeout; onResume and onDestroy remove that runnable explicitly.
     */
    private Handler resumeHandler = new Handler();

    /**
     * Feature switches from the Intent extras, defaulting to true: controlCamera gates the FECC
     * button and ringReminder the buzzer button in onChanged, while showContent keeps the last
     * content flag from handleLayoutChanged for later updateLayoutInfos calls.
     */
    private boolean controlCamera = true;
    private boolean ringReminder = true;
    private boolean showContent = false;

    /**
     * Posted from onPause and cancelled in onResume and onDestroy. It fires only if the screen
     * stays in the background for the full delay.
     */
    private Runnable backgroundTimeout = new Runnable() {
        @Override
        public void run() {
            showToast("too long run in background");
            // The timeout goes straight to releaseResources, home and finish without passing
            // through disconnectWithDelay or dropping any call index.
            releaseResources();
            goToHome();
            finish();
        }
    };

    /**
     * Registered in onResume and unregistered in onPause, so it only reacts while the screen is in
     * the foreground; the pairing matters because Android throws IllegalArgumentException when
     * unregistering a receiver that is not registered.
     */
    private BroadcastReceiver cameraReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String command = intent.getStringExtra("key_camera");
            // Only the camera_disable command is handled; any other key_camera value, or a missing
            // extra (null), is ignored because equals is called on the constant, and the handled
            // case sends ZOOM_OUT to the main cell after the notice.
            if ("camera_disable".equals(command)) {
                AlertUtil.toastText(ResourceUtils.getResStringID("control_camera"));
                sendFeccCommand(FECCCommand.ZOOM_OUT);
            }
        }
    };
    VideoGroupView videoGroupView;
    Toolbar toolbar;
    AddOther addOtherBar;
    AddOtherConference addOtherConferenceBar;
    RecordingBar recordingBar;
    VideoStatusBar videoStatusBar;
    LinearLayout observersLayout;
    private NemoAvatarLoader avatarLoader;
    private ImageLoader imageLoader;

    private List<NemoCircle> nemoCircles;

    /**
     * Keeps callMode in step with mode changes reported by CallMediaController, which receives
     * this listener in onCreate.
     */
    private CallSessionListener sessionListener = new CallSessionListener() {
        @Override
        public void onCallModeChanged(CallMode callMode) {
            CallActivity.this.callMode = callMode;
        }
    };
    /**
     * Call mode first read from the Intent and later changed by the media controller,
     * setAudioOnlyMode, switchToVideoCall and replaceCall; most actions check it before touching
     * audio, video or FECC.
     */
    private CallMode callMode;
    private CallFragmentSwitcher fragmentSwitcher;
    /**
     * Dialogs for calls arriving during this call, keyed by call index, so handleCallStateChanged
     * can dismiss the right one when that call disconnects.
     */
    SparseArray<AlertDialog> incomingDialogs = new SparseArray<>();

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Mutes only in audio-video mode and only when the first reported value truncates to
            // 0; for example 0.0 and 0.9 both mute, while 1.0 or higher does nothing.
            if (callMode == CallMode.CallMode_AudioVideo && (int) event.values[0] == 0) {
                setMuteState(true);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };
    /**
     * Each run calls startStatisticsRefresh, which reposts this runnable, giving a 2-second loop
     * that ends when statistics come back null or the callbacks are removed.
     */
    private Runnable statisticsRefresher = new Runnable() {
        @Override
        public void run() {
            startStatisticsRefresh();
        }
    };
    /**
     * Same self-reposting pattern as statisticsRefresher, but startRosterRefresh always reposts,
     * so this loop runs until stopRosterRefresh or releaseResources removes it.
     */
    private Runnable rosterRefresher = new Runnable() {
        @Override
        public void run() {
            startRosterRefresh();
        }
    };
    /**
     * Posted by scheduleAutoHide with a 5-second delay when a video status warning appears while
     * the controls are hidden.
     */
    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };
    /**
     * Posted by scheduleHideControls with a 7-second delay after touches, taps and topology
     * changes; each new post replaces the previous one, so the delay counts from the last event.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };
    private View.OnClickListener frameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping a cell toggles the controls; only the show direction arms the 7-second hide,
            // so a tap that hides them leaves nothing queued.
            if (toolbar.getVisible()) {
                setControlsVisible(false);
            } else {
                setControlsVisible(true);
                scheduleHideControls();
            }
        }
    };
    private View.OnLongClickListener frameLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Long press opens the add-other bar in every topology except OBSERVER; it returns
            // true in both cases so the long press counts as handled.
            if (layoutStatus != CallTopology.OBSERVER) {
                showAddOther();
            }
            return true;
        }
    };
    private GestureDetector.OnDoubleTapListener frameDoubleTapListener = new GestureDetector.OnDoubleTapListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap on a cell becomes a FECC step toward the tapped side, sized by
            // handleDoubleTapFecc.
            handleDoubleTapFecc(e);
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    };

    /**
     * Shows the add-other bar only with the service bound and in audio-video or audio-only mode;
     * it reloads the circle list from the service so the bar shows current members, then passes
     * the own user id and the current layoutInfos before making the bar visible.
     */
    private void showAddOther() {
        if (getService() != null) {
            if (callMode == CallMode.CallMode_AudioVideo || callMode == CallMode.CallMode_AudioOnly) {
                long mNemoId = -1;
                // Each lookup has its own try, so a failed circle query still lets the user id be
                // read; on failure nemoCircles keeps its previous value and mNemoId stays -1.
                try {
                    nemoCircles = getService().queryNemoCircleSortByMine();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                try {
                    mNemoId = getService().getLoginUser().getId();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                addOtherBar.setNemoCircles(nemoCircles);
                addOtherBar.refreshView();
                // add my userid
                addOtherBar.setMyUserId(mNemoId);
                //add layoutinfo
                addOtherBar.setLayoutInfos(layoutInfos);
                addOtherBar.setVisible(true);
            }
        }
    }


    /**
     * Stops any running animation before setting the parameters and starting again, so repeated
     * buzzer presses restart it from the beginning.
     */
    private void playBuzzerAnimation() {
        if (callAnimation != null) {
            callAnimation.stop();
            float px = 0.25f;
            float py = 0.25f;
            // The eight arguments are four corner points of a square centred on the origin with
            // half-side 0.25: (-0.25, 0.25), (0.25, 0.25), (-0.25, -0.25) and (0.25, -0.25).
            callAnimation.setRegion(-px, py, px, py, -px, -py, px, -py);
            callAnimation.setFrameRate(12);
            callAnimation.setCells(4, 4, 12);
            callAnimation.setLoopCount(3);
            callAnimation.setDrawable(ResourceUtils.getResDrawableID("buzzer_animation"));
            callAnimation.start();
        }
    }

    private void stopBuzzerAnimation() {
        if (callAnimation != null) {
            callAnimation.stop();
        }
    }

    /**
     * Asks the service to capture the main cell's video by its data source id; without a main
     * cell, or with a null data source id, it only shows the capture_failed notice.
     */
    private void captureScreenshot() {
        AppLog.info(String.format("%s CallActivity->onUserCapture", "[DX_LOG]"));
        if (mainLayoutInfo == null || mainLayoutInfo.getDataSourceID() == null) {
            AlertUtil.toastText(ResourceUtils.getResStringID("capture_failed"));
        } else {
            try {
                getService().takeVideoCellScreenShot(mainLayoutInfo.getDataSourceID());
            } catch (RemoteException e) {
            }
        }
    }

    private void switchCamera() {
        IOpenApiService service = getService();
        if (service != null) {
            // The service is only checked for null here; the switch itself goes through the local
            // media controller, with a CallActivityConnectionListener bound to this activity
            // receiving its outcome.
            mediaController.switchCamera(new CallActivityConnectionListener(this));
            MtaSDKWrapper.trackCustomKVEvent("switch_camera_click", "switch_camera");
        }
    }

    /**
     * Answers the incoming call with the remote URI and peer type from the launching Intent, using
     * the smallest index in callIndexes, since SparseIntArray keeps keys sorted ascending and
     * valueAt(0) returns the first. Local video starts before the answer is sent.
     */
    private void acceptCall() {
        AppLog.info(String.format("%s CallActivity->onUserAccept", "[DX_LOG]"));
        Intent intent = getIntent();
        PeerType remotePeerType = CallIntent.getPeerType(intent);
        RemoteUri remoteUri = CallIntent.getRemoteUri(intent);
        if (getService() != null) {
            try {
                mediaController.startVideo();
                getService().answerCall(callIndexes.valueAt(0), remoteUri, remotePeerType, callMode, false);
            } catch (RemoteException e) {
            }
        }
    }

    private void rejectCall() {
        AppLog.info(String.format("%s CallActivity->onUserReject", "[DX_LOG]"));
        dropCall2();
    }

    private void cancelCall() {
        AppLog.info(String.format("%s CallActivity->onUserCancel", "[DX_LOG]"));
        dropCall2();
    }

    /**
     * Common hang-up path for reject, cancel, hang-up and an observer whose watched device left:
     * callActive is cleared first, the service drops every index in callIndexes with the same
     * message, and the screen is torn down with reason hangup, which never leads to goToHome.
     */
    final void dropCall2() {
        callActive.set(false);
        AppLog.info(String.format("CallActivity->dropCall"));
        if (getService() != null) {
            String hangupToastMsg = getString(ResourceUtils.getResStringID("call_disconnected"));
            try {
                for (int i = 0; i < callIndexes.size(); i++) {
                    getService().dropCall(callIndexes.valueAt(i), hangupToastMsg);
                }
                // Reached only after every dropCall returned; a RemoteException from any of them
                // stops the loop and skips this teardown.
                disconnectWithDelay(hangupToastMsg, "hangup");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void hangUp() {
        AppLog.info(String.format("%s CallActivity->onUserHangup", "[DX_LOG]"));
        dropCall2();
    }

    /**
     * Microphone toggle for action 18: in audio-video or audio-only mode it flips the mute state
     * through the service, applies it to the call, and mirrors it on the toolbar and the local
     * cell; the volume/brightness controller is refreshed in every mode.
     */
    private void toggleMicrophone() {
        AppLog.info(String.format("%s CallActivity->onUserEnableVoice", "[DX_LOG]"));
        if ((callMode == CallMode.CallMode_AudioVideo || callMode == CallMode.CallMode_AudioOnly) && getService() != null) {
            try {
                // switchMicMute returns the resulting mute state, which is then applied to the
                // call, the toolbar and the local cell.
                boolean muteMic = getService().switchMicMute(false);
                getService().muteAudio(callIndex,muteMic);
                toolbar.setMuteState(muteMic);
                videoGroupView.setMuteLocalAudio(muteMic);
            } catch (RemoteException e) {
            }
        }
        volumeBrightnessController.refresh();
    }

    /**
     * Finds the toolbar and attaches the statistics and roster views that the refresh loops later
     * reach through getStatisticsView and getRosterView; it also sets up the recording and video
     * status bars hidden and reads the public flag from the Intent's device, which
     * initializeIfReady uses to pick the outgoing page.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(ResourceUtils.getResIdID("conversation_toolbar"));
        toolbar.setActionListener(this);

        CallStatisticsView statisticsView = (CallStatisticsView) findViewById(ResourceUtils.getResIdID("conversation_statics"));
        toolbar.setStatisticsView(statisticsView);
        CallRosterView rosterView = (CallRosterView) findViewById(ResourceUtils.getResIdID("conversation_roster"));
        toolbar.setRosterView(rosterView);

        initRecordingBar();
        initVideoStatusBar();
        UserDevice device = CallIntent.getDevice(getIntent());
        if (device != null) {
            toolbar.setPublicNemo(device.isPublicNemo());
            isPublicNemo = device.isPublicNemo();
        }
    }

    private void initAddOther() {
        addOtherBar = (AddOther) findViewById(ResourceUtils.getResIdID("conversation_add_other"));
        addOtherBar.setVisible(false);
        addOtherBar.setActionListener(this);
    }

    private void initAddOtherConference() {
        addOtherConferenceBar = (AddOtherConference) findViewById(ResourceUtils.getResIdID("conversation_addother_conference"));
        addOtherConferenceBar.setVisible(false);
        addOtherConferenceBar.setActionListener(this);
    }

    private void initRecordingBar() {
        recordingBar = (RecordingBar) findViewById(ResourceUtils.getResIdID("conversation_recordingbar"));
        recordingBar.setVisible(false);
    }

    private void initVideoStatusBar() {
        videoStatusBar = (VideoStatusBar) findViewById(ResourceUtils.getResIdID("conversation_videostatus_bar"));
        videoStatusBar.setVisible(false);
    }

    /**
     * CallFragmentSwitcher shows the connecting, outgoing and disconnecting pages in
     * fragment_container; it must exist before initializeIfReady, releaseResources or onPause run,
     * since they use it without a null check.
     */
    private void initFragment() {
        fragmentContainer = (ViewGroup) findViewById(ResourceUtils.getResIdID("fragment_container"));
        fragmentSwitcher = new CallFragmentSwitcher(fragmentContainer, getFragmentManager());
    }

    private void cancelNotifications() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Restarts the 7-second timer that hides the toolbar; removing first keeps at most one hide
     * pending.
     */
    private void scheduleHideControls() {
        uiHandler.removeCallbacks(hideControlsRunnable);
        uiHandler.postDelayed(hideControlsRunnable, 7000);
    }

    private void cancelHideControls() {
        uiHandler.removeCallbacks(hideControlsRunnable);
    }

    /**
     * Restarts the 5-second auto-hide used for the video status bar, with the same
     * remove-then-post pattern.
     */
    private void scheduleAutoHide() {
        uiHandler.removeCallbacks(autoHideRunnable);
        uiHandler.postDelayed(autoHideRunnable, 5 * 1000);
    }

    private void cancelAutoHide() {
        uiHandler.removeCallbacks(autoHideRunnable);
    }

    void resumeAudioState2() {
        if (getService() != null) {
            try {
                getService().resumeAudioState();
            } catch (RemoteException e) {
            }
        }
    }

    private void saveDump2() {
        if (getService() != null) {
            try {
                getService().saveDump();
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Draws the water_mark_360 drawable onto the captured frame through
     * CommonUtils.toConformBitmap and recycles both inputs, so the caller may use only the
     * returned bitmap afterwards.
     */
    private Bitmap applyWatermark(Bitmap bitmap) {
        Bitmap watermark = BitmapFactory.decodeResource(getResources(), ResourceUtils.getResDrawableID("water_mark_360"));
        Bitmap result = CommonUtils.toConformBitmap(bitmap, watermark, false);
        watermark.recycle();
        bitmap.recycle();
        return result;
    }

    /**
     * Moves this screen to another call index: the old index leaves callIndexes, the new one
     * becomes callIndex and joins the set, its mode is taken over, and the observer avatars of the
     * old call are cleared.
     */
    final void replaceCall(int callIdx, int oldCallIdx, CallMode mode, String remotePeer, String remoteUuid) {
        callIndexes.delete(oldCallIdx);
        callIndex = callIdx;
        callIndexes.put(callIndex, callIndex);
        this.callMode = mode;
        /* remove observer avatars */
        observersLayout.removeAllViews();
    }

    /**
     * Handles a further call arriving while this screen is active: its index joins callIndexes so
     * dropCall2 will also end it, and unless the debug auto-answer preference is on, a modal
     * accept/reject dialog is shown.
     */
    void showIncomingCall(int callIndex, CallInfo callIfno) {
        callIndexes.put(callIndex, callIndex);
        // Auto-answer answers at once in audio-video mode with the remote URI and peer type of the
        // launching Intent and returns without a dialog; if the answer throws, the code falls
        // through to the normal dialog.
        if (new DebugPreferences(this).isAutoAnswer()) {
            try {
                Intent intent = getIntent();
                PeerType remotePeerType = CallIntent.getPeerType(intent);

                RemoteUri remoteUri = CallIntent.getRemoteUri(intent);
                getService().answerCall(callIndex, remoteUri, remotePeerType, CallMode.CallMode_AudioVideo, false);
                return;
            } catch (RemoteException e) {
            }
        }

        // The name starts as the call's remote name and is replaced by a contact's display name
        // when the URI value parses to a known contact id, otherwise by a device's display name; a
        // value that does not parse becomes -1 through BaseUtils.toLong.
        String callerName = callIfno.getRemoteName();
        try {

            RemoteUri remoteUri = new RemoteUri(callIfno.getRemoteURI());
            UserProfile contact = getService().getContactById(BaseUtils.toLong(remoteUri.getUriValue(), -1));
            if (contact != null) {
                callerName = contact.getDisplayName();
            } else {
                UserDevice device = getService().getDeviceById(BaseUtils.toLong(remoteUri.getUriValue(), -1));
                if (device != null) {
                    callerName = device.getDisplayName();
                }
            }

        } catch (RemoteException e) {

        }

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(ResourceUtils.getResStringID("title_new_call"))
                .setMessage(getResources().getString(ResourceUtils.getResStringID("prompt_new_call"), callerName))
                .setPositiveButton(ResourceUtils.getResStringID("button_text_accept"), new CallAnswerDialogListener(this, callIndex))
                .setNegativeButton(ResourceUtils.getResStringID("button_text_reject"), new CallDropDialogListener(this, callIndex)).create();
        // Touching outside does not close the dialog, so the call has to be answered or rejected
        // through its buttons, whose listeners get the call index to act on.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Stored under its call index so a later disconnect of that call can close it through
        // dismissIncomingDialog.
        incomingDialogs.append(callIndex, dialog);
    }

    /**
     * Reacts only to CONNECTED and DISCONNECTED. A connect of the current call runs the
     * connected-call setup in unbindNemoService; a disconnect of the current call tears the screen
     * down, while a disconnect of any other index only closes its pending dialog and forgets the
     * index. Every other state is only logged.
     */
    void handleCallStateChanged(int callIndex, CallState callState, String errorMsg) {
        AppLog.info(String.format(Locale.US, "%s CallActivity->handleCallStateChanged, callIndex:%d, callState is: %s", "[DX_LOG]", callIndex, String.valueOf(callState)));
        switch (callState) {
            case CALL_STATE_CONNECTED:
                if (this.callIndex == callIndex) {
                    unbindNemoService();
                }
                break;
            case CALL_STATE_DISCONNECTED:
                if (this.callIndex == callIndex) {
                    // errorMsg becomes the disconnect reason, so it must not be null; only
                    // time_out or cancel lead to the home screen, and only for a background
                    // launch.
                    disconnectWithDelay(getString(ResourceUtils.getResStringID("call_disconnected")), errorMsg);
                    callActive.set(false);
                } else {
                    dismissIncomingDialog(callIndex);
                    callIndexes.delete(callIndex);
                }
                break;
        }
    }

    /**
     * Same answer request as acceptCall but with the final flag true; it is reached through action
     * 202, whose Bundle uses the keys that showAddOtherConference puts into the
     * add-other-conference bar.
     */
    private void answerCallSilently(int callIndex, RemoteUri remoteUri, PeerType remotePeerType, CallMode callMode) {
        if (getService() != null) {
            try {
                getService().answerCall(callIndex, remoteUri, remotePeerType, callMode, true);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Invites more participants: placeholder entries built from the URIs are appended to
     * layoutInfos and shown at once, then the service is asked to add the URIs under the login
     * user's phone number. buildLayoutInfos runs first because it may rewrite NEMONO entries in
     * addotherArray to the number form that is sent.
     */
    private void addOtherParticipants(int callIndex, ArrayList<String> addotherArray) {

        if (getService() != null && addotherArray != null) {
            ArrayList<SDKLayoutInfo> addotherLayoutInfos = buildLayoutInfos(addotherArray);
            if (layoutInfos == null) {
                layoutInfos = new ArrayList<SDKLayoutInfo>();
            }
            layoutInfos.addAll(addotherLayoutInfos);
            // The list passed in is this.layoutInfos itself, so the carry-over step in
            // updateLayoutInfos finds each pending entry in its own list and appends nothing
            // twice.
            updateLayoutInfos(layoutInfos, showContent);
            try {
                getService().addother(callIndex, loginUser.getCellPhone(), addotherArray);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies a mute or unmute requested by the conference manager. When the service already has
     * that input state only the notice is shown; otherwise switchMicMute(true) flips the state and
     * toolbar and local cell follow the requested value, with the top area hidden on unmute and a
     * mute also recorded as an audio_mute_click event.
     */
    void onMuteByConfManager(int callIndex, boolean isMuted) {
        IOpenApiService svc = getService();
        try {
            if (svc != null) {
                /* if do not switch mute */
                if (isMuted == getService().isMuteInput()) {
                    AlertUtil.callToaseText(isMuted ? AlertUtil.CALL_REASON_MUTED_BY_CONF_MANAGER : AlertUtil.CALL_REASON_UNMUTED_BY_CONF_MANAGER);
                } else {
                    getService().switchMicMute(true);
                    toolbar.setMuteState(isMuted);
                    videoGroupView.setMuteLocalAudio(isMuted);
                    if (!isMuted) {
                        toolbar.setTopAreaVisible(false);
                    }

                    AlertUtil.callToaseText(isMuted ? AlertUtil.CALL_REASON_MUTED_BY_CONF_MANAGER : AlertUtil.CALL_REASON_UNMUTED_BY_CONF_MANAGER);
                    if (isMuted) {
                        MtaSDKWrapper.trackCustomKVEvent("audio_mute_click", "audio_mute");
                    }
                }
            }
        } catch (RemoteException e) {

        }
    }

    /**
     * Turns a double tap into one FECC step toward the tapped side, with a size that grows with
     * the distance from the centre. It assumes a fixed 90-degree field of view across the screen
     * width, converts the tap offset into an angle in whole degrees and scales it into the amount
     * sent to the main cell's participant; without a main cell or service nothing is sent.
     */
    private void handleDoubleTapFecc(MotionEvent e) {
        // The width is divided as an int before conversion, so an odd width drops the half pixel:
        // 1081 gives 540.
        float centerX = getWindowManager().getDefaultDisplay().getWidth() / 2;
        float deltaX = e.getX() - centerX;
        float vfov = (float) Math.PI / 2;
        float halfvfov = vfov / 2;
        // With a half-angle of 45 degrees the tangent is 1, so focal equals centerX and the angle
        // is atan(|deltaX| / centerX).
        double focal = centerX / Math.tan(halfvfov);

        float angle = (float) Math.atan(Math.abs(deltaX) / focal);
        FECCCommand command = FECCCommand.FECC_STEP_LEFT;
        // A tap exactly on the centre has deltaX 0, keeps STEP_LEFT and gets an offset of 0.
        if (deltaX > 0) {
            command = FECCCommand.FECC_STEP_RIGHT;
        }
        int remaingX = (int) ((angle * 180) / Math.PI);
        // Worked example on a 1920-wide screen: a tap at the right edge gives deltaX 960, 45
        // degrees, factor 1.3 - 45 * 0.00889 = 0.9 and offset (int) 40.5 = 40; a tap at x = 1440
        // gives 26 degrees, factor about 1.069 and offset 27.
        int offset = (int) ((float) remaingX * (float) (1.3 - remaingX * 0.008888888888888889));
        if (getService() != null) {
            if (mainLayoutInfo != null) {
                try {
                    getService().farEndHardwareControl(mainLayoutInfo.getParticipantId(), command, offset);
                } catch (RemoteException e1) {
                    AppLog.error("aidl error", e1);
                }
                MtaSDKWrapper.trackCustomKVEvent("double_click_fecc", "fecc");
            }
        }
    }

    /**
     * Removes the placeholder cell from VideoGroupView and refreshes the add-other bar from
     * layoutInfos; callers remove the entry from layoutInfos first, so the bar no longer lists it.
     */
    private void removeLayoutInfo(SDKLayoutInfo addotherLayout) {
        videoGroupView.removeAddotherByLayoutInfo(addotherLayout);
        addOtherBar.setLayoutInfos(layoutInfos);
    }

    /**
     * Attaches this screen to a session the service already has instead of placing a new call. It
     * runs the connected-call setup, forces landscape and records the session's index. A session
     * in observer mode is upgraded when this screen's callMode is audio-video; otherwise it stays
     * in the OBSERVER topology with the microphone muted. The session's layouts are then applied
     * as an SVC/hardware layout.
     */
    private void applyOngoingSession(CallSession session) {
        AppLog.info("CallActivity, applyOnGoingCallSession, callsession:" + session);
        unbindNemoService();
        lockOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        callIndex = session.getCallIndex();
        callIndexes.put(callIndex, callIndex);

        CallTopology topology = CallTopology.SVC_OR_HARD;
        if (CallMode.CallMode_Observer == session.getCallMode()) {
            // The upgrade only asks the service to change the mode and keeps topology SVC_OR_HARD,
            // so local video starts and the microphone is unmuted below even if the request
            // throws.
            if (CallMode.CallMode_AudioVideo == callMode) {
                try {
                    getService().changeCallMode(callIndex, callMode);
                } catch (RemoteException e) {
                }
            } else {
                topology = CallTopology.OBSERVER;
            }
        }

        if (topology == CallTopology.SVC_OR_HARD) {
            setLayoutStatus(CallTopology.SVC_OR_HARD);
            mediaController.startVideo();
            try {
                getService().setMicMute(false);
            } catch (RemoteException e) {
            }
        } else if (topology == CallTopology.OBSERVER) {
            MtaSDKWrapper.trackCustomBeginKVEvent("Horizontal_observer");
            setLayoutStatus(CallTopology.OBSERVER);
            try {
                getService().setMicMute(true);
            } catch (RemoteException e) {
            }
        }
        // isSvcOrHard is passed as true in both cases, keeping landscape, and showContent starts
        // as false.
        handleLayoutChanged(true, false, session.getLayoutInfos());
    }

    /**
     * Drops the placeholder of an invitee the service reports as failed: the first layout whose
     * remote ID matches the callee URI, ignoring case, is removed from layoutInfos, marked
     * kLayoutStateAddotherFailed and taken off the video view. A success report changes nothing,
     * and layoutInfos must be non-null here.
     */
    void handleCalleeState(CalleeStateInfo calleeStateInfo) {
        boolean isSuccess = calleeStateInfo.getIsSuccess();
        for (SDKLayoutInfo layout : layoutInfos) {
            if (layout.getRemoteID().equalsIgnoreCase(calleeStateInfo.getRemoteURI()) && !isSuccess) {
                layoutInfos.remove(layout);
                layout.setLayoutVideoState(LayoutVideoState.kLayoutStateAddotherFailed);
                removeLayoutInfo(layout);
                // The loop stops right after removing, so the for-each iterator is never advanced
                // over the modified list, which would throw ConcurrentModificationException.
                break;
            }
        }

    }

    /**
     * Sends one FECC command with a fixed amount of 10 to the participant in the main cell; with
     * no main cell or no service it does nothing.
     */
    private void sendFeccCommand(FECCCommand command) {
        if (getService() != null && mainLayoutInfo != null) {
            try {
                getService().farEndHardwareControl(mainLayoutInfo.getParticipantId(), command, 10);
            } catch (RemoteException e) {
                AppLog.error("aidl error", e);
            }
        }
    }

    /**
     * Only the true case does anything: in audio-video mode it mutes microphone and speaker, and
     * in every mode it hides the volume/brightness overlay and shows the controls with the top
     * area; false has no effect.
     */
    private void setMuteState(Boolean muteState) {
        try {
            if (muteState) {
                if (callMode == CallMode.CallMode_AudioVideo) {
                    muteAudio2(Boolean.valueOf(true));
                    getService().setSpeakerMute(true);
                }
                volumeBrightnessController.hide();
                toolbar.setTopAreaVisible(true);
                setControlsVisible(true);
            }
        } catch (RemoteException e) {
        }
    }

    // Toasts are currently not shown.
    void showToast(String message) {
    }

    /**
     * Teardown that runs at most once per activity: synchronized plus the disconnecting flag make
     * repeated or concurrent disconnect reports return at once. It releases media and views, hides
     * the toolbar and observer avatars, may bring up the home screen, and finishes. reason must be
     * non-null since equalsIgnoreCase is called on it.
     */
    private synchronized void disconnectWithDelay(String toastMsg, String reason) {
        if (!disconnecting) {
            disconnecting = true;

            AppLog.info(String.format(Locale.US, "%s CallActivity->disconnectingWithDelay method called. toastMsg:%s", "[DX_LOG]", toastMsg));
            releaseResources();

            if (toolbar != null) {
                toolbar.hide();
            }
            // remove observer avatars
            observersLayout.removeAllViews();

            // Home is shown only for a background launch ending with reason time_out or cancel, in
            // any letter case; hangup, result_is_null and other reasons just finish.
            if ((reason.equalsIgnoreCase("time_out") || reason.equalsIgnoreCase("cancel")) && fromBackground) {
                goToHome();
            }
            finish();
        }
    }

    /**
     * Sets the picture URI on every non-hardware layout from contactPictures, filling the cache on
     * the first sight of an id, so two layouts for the same contact cost one getContactById. A
     * missing contact or a RemoteException caches null, and that id then stays without a picture
     * for the rest of the call.
     */
    private void loadRemotePictures(ArrayList<SDKLayoutInfo> layoutInfos) {
        for (SDKLayoutInfo layout : layoutInfos) {
            if (layout.getRemoteType() != CallType.HARD) {
                long id = BaseUtils.toLong(RemoteUri.getUriValue(layout.getRemoteID()), -1);
                if (!contactPictures.containsKey(id)) {
                    UserProfile user = null;
                    try {
                        user = getService().getContactById(id);
                    } catch (RemoteException e) {
                    }
                    String pictureUri = null;
                    if (user != null) {
                        pictureUri = CommonUtils.getImageHttpUri(user.getProfilePicture());
                    }
                    contactPictures.put(id, pictureUri);
                }
                layout.setRemotePicture(contactPictures.get(id));
            }
        }
    }

    /**
     * Installs a new participant list but keeps invitees that are still pending: each old entry in
     * kLayoutStateAddother state whose remote ID does not appear, ignoring case, in the new list
     * is appended to it. For example old [A pending, B] and new [B, C] give [B, C, A]; once A
     * shows up in a new list its placeholder is dropped. The argument is modified in place and
     * becomes this.layoutInfos.
     */
    private void updateLayoutInfos(ArrayList<SDKLayoutInfo> layoutInfos, boolean showContent) {
        if (this.layoutInfos != null) {
            for (SDKLayoutInfo layoutInfo : this.layoutInfos) {
                if (layoutInfo.getLayoutVideoState() == LayoutVideoState.kLayoutStateAddother) {
                    boolean find = false;
                    for (SDKLayoutInfo layoutInfoNew : layoutInfos) {
                        if (layoutInfoNew.getRemoteID().equalsIgnoreCase(layoutInfo.getRemoteID())) {
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        layoutInfos.add(layoutInfo);
                    }
                }
            }
        }
        this.layoutInfos = layoutInfos;
        videoGroupView.setLayoutInfo(this.layoutInfos, showContent);
        addOtherBar.setLayoutInfos(layoutInfos);
    }

    /**
     * Hardware counterpart of loadRemotePictures: device avatars go through devicePictures, and a
     * device with no avatar or a failed lookup is cached as null so it is not looked up again.
     */
    private void loadDevicePictures(ArrayList<SDKLayoutInfo> layoutInfos) {
        for (SDKLayoutInfo layout : layoutInfos) {
            if (layout.getRemoteType() == CallType.HARD) {
                long id = BaseUtils.toLong(RemoteUri.getUriValue(layout.getRemoteID()), -1);
                if (!devicePictures.containsKey(id)) {
                    UserDevice device = null;
                    try {
                        device = getService().getDeviceById(id);
                    } catch (RemoteException e) {
                    }
                    String pictureUri = null;
                    if (device != null && !BaseUtils.isEmpty(device.getAvatar())) {
                        pictureUri = CommonUtils.getImageHttpUri(device.getAvatar());
                    }
                    devicePictures.put(id, pictureUri);
                }
                layout.setRemotePicture(devicePictures.get(id));
            }
        }
    }

    /**
     * Applies a new layout from the service; a null list is ignored. Orientation follows
     * isSvcOrHard: landscape, else portrait. In observer mode the list must still contain the
     * watched callee, or the call is dropped; the full list goes to the video view and the entries
     * after the first become avatars. In other modes contact pictures are refreshed, the topology
     * may change, and the list is installed through updateLayoutInfos.
     */
    void handleLayoutChanged(boolean isSvcOrHard, boolean showContent, ArrayList<SDKLayoutInfo> layoutInfos) {
        if (layoutInfos != null) {
            AppLog.info("CallActivity, handleLayoutChanged, showcontent:" + showContent);
            lockOrientation(isSvcOrHard ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            this.showContent = showContent;

            if (callMode == CallMode.CallMode_Observer) {
                boolean find = false;

                for (SDKLayoutInfo layoutInfo : layoutInfos) {
                    // calleeUri is set in onCreate from the Intent's remote URI, and this
                    // comparison is exact and case-sensitive, unlike the ignore-case matching used
                    // for add-other entries.
                    if (calleeUri.equals(layoutInfo.getRemoteID())) {
                        find = true;
                        break;
                    }
                }

                if (find) {
                    videoGroupView.setLayoutInfo(layoutInfos, showContent);
                    ArrayList<SDKLayoutInfo> otherLayoutInfos = new ArrayList<SDKLayoutInfo>();
                    // The first entry is skipped for the avatar row: three layouts give two
                    // avatars, and a single layout gives none, which leaves the row empty.
                    if (layoutInfos.size() > 1) {
                        for (int i = 1; i < layoutInfos.size(); i++) {
                            otherLayoutInfos.add(layoutInfos.get(i));
                        }
                    }
                    // 1. load remote pictures
                    loadRemotePictures(otherLayoutInfos);
                    // 2. load device pictures
                    loadDevicePictures(otherLayoutInfos);
                    // 3. show avatars on UI
                    showObserverAvatars(otherLayoutInfos);

                } else {

                    AppLog.warn("CallActivity, Watch device not in call, will hangup this call." + "calleeUri:" + calleeUri);
                    dropCall2();
                }
            } else {
                // Topology proposed by this layout: isSvcOrHard true means SVC_OR_HARD, false
                // means P2P_NO_HARD.
                CallTopology newState = isSvcOrHard ? CallTopology.SVC_OR_HARD : CallTopology.P2P_NO_HARD;

                for (SDKLayoutInfo layoutInfo : layoutInfos) {
                    if (layoutInfo.getRemoteType() != CallType.HARD) {
                        long userId = BaseUtils.toLong(RemoteUri.getUriValue(layoutInfo.getRemoteID()), -1);
                        UserProfile remotePeer = null;
                        try {
                            remotePeer = getService().getContactById(userId);
                        } catch (RemoteException e) {

                        }
                        // layoutPictures is updated only on a successful lookup, so a later failed
                        // lookup still reuses the last picture found for that user id.
                        if (remotePeer != null) {
                            String profilePicture = CommonUtils.getImageHttpUri(remotePeer.getProfilePicture());
                            layoutPictures.put(userId, profilePicture);
                        }
                        layoutInfo.setRemotePicture(layoutPictures.get(userId));
                    }
                }
                if (newState != layoutStatus) {
                    // An OBSERVER topology is never replaced from this method, whatever the
                    // proposed state.
                    if(layoutStatus != CallTopology.OBSERVER){
                        setLayoutStatus(newState);
                    }
                }
                updateLayoutInfos(layoutInfos,showContent);
            }
        }
    }

    /**
     * True when the getNemo() entry of any loaded circle matches userId either by id or by its
     * number parsed as a long (unparsable numbers become -1); with no circles loaded the answer is
     * false. onChanged uses it to allow recording only for those devices.
     */
    private boolean isNemoCircleMember(Long userId) {
        if (nemoCircles != null) {
            for (NemoCircle nemoCircle : nemoCircles) {
                if (nemoCircle.getNemo().getId() == userId || BaseUtils.toLong(nemoCircle.getNemo().getNemoNumber(), -1) == userId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows the status code on the video status bar and manages its auto-hide: a code above
     * VIDEO_STATUS_NORMAL arms the 5-second hide only when neither the status bar nor the toolbar
     * is visible, and a normal or lower code cancels a pending hide while the bar is shown.
     */
    void updateVideoStatus(int code) {
        if (code > VideoStatus.VIDEO_STATUS_NORMAL.getStatus()) {
            if (!videoStatusBar.isStatusBarShown() && !toolbar.getVisible()) {
                scheduleAutoHide();
            }
        } else {
            if (videoStatusBar.isStatusBarShown()) {
                cancelAutoHide();
            }
        }
        videoStatusBar.showVideoStatus(code);
    }

    /**
     * Fills the add-other-conference bar for a call arriving during this one. The keys
     * key_callIdex, key_callmode, key_remote_uri and key_peer_type are the ones onAction reads
     * back for actions 201 and 202, so both sides must use the same names. Contact and device are
     * both looked up with the same parsed id and either may be null; a RemoteException leaves the
     * bar hidden.
     */
    void showAddOtherConference(int callIdex, CallInfo callInfo) {
        try {
            RemoteUri remoteUri = new RemoteUri(callInfo.getRemoteURI());
            UserProfile contact = getService().getContactById(BaseUtils.toLong(remoteUri.getUriValue(), -1));
            UserDevice device = getService().getDeviceById(BaseUtils.toLong(remoteUri.getUriValue(), -1));
            Bundle args = new Bundle();
            args.putParcelable("key_contact", contact);
            args.putParcelable("key_device", device);
            args.putInt("key_callIdex", callIdex);
            args.putParcelable("key_callmode", callInfo.getCallMode());
            args.putParcelable("key_remote_uri", remoteUri);
            args.putParcelable("key_peer_type", callInfo.getPeerType());
            args.putString("key_caller_name", callInfo.getRemoteName());
            addOtherConferenceBar.setCallInfo(args);
            addOtherConferenceBar.refreshView();
            addOtherConferenceBar.setVisible(true);
        } catch (RemoteException e) {

        }

    }

    /**
     * Withdraws pending invitations: for each URI the first matching placeholder in layoutInfos is
     * removed and marked failed, then the service is asked to cancel the whole list. Nothing
     * happens without a service or with a null list.
     */
    private void cancelAddOther(int callIndex, ArrayList<String> addotherArray) {
        if (getService() != null && addotherArray != null) {
            for (String remoteId : addotherArray) {
                for (SDKLayoutInfo layoutInfo : layoutInfos) {
                    if (layoutInfo.getRemoteID().equalsIgnoreCase(remoteId)) {
                        layoutInfos.remove(layoutInfo);
                        layoutInfo.setLayoutVideoState(LayoutVideoState.kLayoutStateAddotherFailed);
                        removeLayoutInfo(layoutInfo);
                        break;
                    }
                }
            }

            try {
                getService().cancelAddother(callIndex, addotherArray);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The requested frame rate arrives as a float and is truncated, so 29.97 becomes 29 for the
     * video view; the whole Bundle then goes on to the media controller.
     */
    void handleStreamRequested(Bundle data) {
        int framerate = Float.valueOf(data.getFloat("framerate")).intValue();
        videoGroupView.setRequestRenderFramerate(framerate);
        mediaController.onStreamRequested(data);
        AppLog.info("CallActivity, handleStreamRequested, callmode is:" + callMode);
    }

    /**
     * Used as a set of call indexes, each key mapped to itself; it holds the current call plus any
     * calls announced while this screen is open, and dropCall2 drops all of them.
     */
    private SparseIntArray callIndexes = new SparseIntArray();
    /**
     * Index of the call this screen represents; mute, recording, buzzer, mode and add-other
     * requests all target it.
     */
    private int callIndex;

    /**
     * Sets rather than toggles: microphone mute and the call's audio mute both take muteAudio, and
     * the toolbar and local cell show the same state.
     */
    private void muteAudio2(Boolean muteAudio) {
        IOpenApiService svc = getService();
        if (svc != null) {
            try {
                getService().setMicMute(muteAudio);
                getService().muteAudio(callIndex,muteAudio);
                toolbar.setMuteState(muteAudio);
                videoGroupView.setMuteLocalAudio(muteAudio);
                if (muteAudio) {
                    MtaSDKWrapper.trackCustomKVEvent("audio_mute_click", "audio_mute");
                }
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Mutes or unmutes outgoing video on the service and stops or starts local capture to match;
     * in observer mode it does nothing.
     */
    private void muteVideo2(boolean mute) {
        IOpenApiService svc = getService();
        if (svc != null && callMode != CallMode.CallMode_Observer) {
            try {
                getService().muteVideo(callIndex, mute);
                if (mute) {
                    mediaController.stopVideo();
                } else {
                    mediaController.startVideo();
                }
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Closes and forgets the dialog for that index if one is still pending; indexes without a
     * dialog are ignored.
     */
    private void dismissIncomingDialog(int callIndex) {
        AlertDialog dialog = incomingDialogs.get(callIndex);
        if (dialog != null) {
            dialog.dismiss();
            incomingDialogs.delete(callIndex);
        }
    }

    /**
     * Rebuilds the observer avatar row: hardware peers get a plain image through the avatar loader
     * with the circle drawable as fallback, other peers a round white-bordered image through
     * ImageLoader with the contact placeholder. The row is set to GONE whenever the toolbar is
     * visible, checked once per added avatar.
     */
    private void showObserverAvatars(ArrayList<SDKLayoutInfo> remotePeers) {
        LinearLayout observersLL = observersLayout;
        observersLL.removeAllViews();
        Context cxt = observersLL.getContext();

        DisplayMetrics dm = cxt.getResources().getDisplayMetrics();
        // density is cast to int before multiplying, so a density of 1.5 gives margin 5, size 40
        // and stroke 1, while 2.0 gives 10, 80 and 2.
        int margin = (int) dm.density * 5;
        int size = (int) dm.density * iconSizeDp;
        int strokeWidth = (int) dm.density * strokeWidthDp;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        // left, top, right, bottom
        params.setMargins(margin, margin, 0, margin);

        for (SDKLayoutInfo info : remotePeers) {
            if (info.getRemoteType() == CallType.HARD) {
                ImageView nemoIv = new ImageView(cxt);
                avatarLoader.loadNemoMemberAvatar(cxt, info.getRemotePicture(), nemoIv, ResourceUtils.getResDrawableID("ic_nemo_circle_nemo"), ResourceUtils.getResDrawableID("ic_nemo_circle_nemo"));
                observersLL.addView(nemoIv, params);
            } else {
                RoundedImageView ci = new RoundedImageView(cxt);
                ci.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ci.setTag(info);
                ci.setBorderColor(Color.WHITE);
                ci.setBorderWidth(strokeWidth);
                ci.setOval(true);
                imageLoader.loadImage(info.getRemotePicture(), ci
                        , ResourceUtils.getResDrawableID("ic_contact_user_capture_sqlare"));
                observersLL.addView(ci, params);
            }
            if (toolbar.getVisible()) {
                observersLL.setVisibility(View.GONE);
            }
        }
    }

    private void setRenderPaused(boolean isPaused) {
        if (isPaused) {
            mediaController.stopVideo();
        } else {
            mediaController.startVideo();
        }
    }

    /**
     * Builds placeholder layouts in kLayoutStateAddother state with an empty data source id: SOFT
     * URIs take the contact's name and picture, HARD URIs the device name without picture. URIs of
     * any other type get no placeholder, but i still advances so it stays aligned with the list
     * positions.
     */
    private ArrayList<SDKLayoutInfo> buildLayoutInfos(ArrayList<String> addOtherUris) {
        ArrayList<SDKLayoutInfo> addotherLayoutInfos = new ArrayList<SDKLayoutInfo>();
        int i = 0;
        for (String remoteURI : addOtherUris) {
            CallType type = RemoteUri.getRemoteTypeByUri(remoteURI);
            if (type == CallType.SOFT) {
                long id = BaseUtils.toLong(RemoteUri.getUriValue(remoteURI), -1);
                UserProfile remotePeer = null;
                try {
                    remotePeer = getService().getContactById(id);
                } catch (RemoteException e) {
                }
                SDKLayoutInfo layoutInfo = new SDKLayoutInfo();
                layoutInfo.setLayoutVideoState(LayoutVideoState.kLayoutStateAddother);
                layoutInfo.setDataSourceID("");
                layoutInfo.setRemoteID(remoteURI);
                layoutInfo.setRemoteName(remotePeer != null ? remotePeer.getDisplayName() : null);
                layoutInfo.setRemotePicture(remotePeer != null ? CommonUtils.getImageHttpUri(remotePeer.getProfilePicture()) : null);
                layoutInfo.setRemoteType(CallType.SOFT);
                addotherLayoutInfos.add(layoutInfo);

            } else if (type == CallType.HARD) {
                long id = BaseUtils.toLong(RemoteUri.getUriValue(remoteURI), -1);
                UserDevice device = null;
                try {
                    device = getService().getDeviceById(id);
                } catch (RemoteException e) {
                }
                SDKLayoutInfo layoutInfo = new SDKLayoutInfo();
                layoutInfo.setLayoutVideoState(LayoutVideoState.kLayoutStateAddother);
                layoutInfo.setDataSourceID("");
                layoutInfo.setRemoteID(remoteURI);
                layoutInfo.setRemoteName(device != null ? device.getDisplayName() : null);
                layoutInfo.setRemotePicture(null);
                layoutInfo.setRemoteType(CallType.HARD);
                addotherLayoutInfos.add(layoutInfo);

            } else if (type == CallType.NEMONO) {
                long id = BaseUtils.toLong(RemoteUri.getUriValue(remoteURI), -1);
                String number = null;
                UserDevice device = null;
                try {
                    device = getService().getDeviceById(id);
                } catch (RemoteException e) {
                }
                SDKLayoutInfo layoutInfo = new SDKLayoutInfo();
                layoutInfo.setLayoutVideoState(LayoutVideoState.kLayoutStateAddother);
                layoutInfo.setDataSourceID("");

                // For NEMONO the number is found by searching each circle's getNemos() entries for
                // a device with that id; the placeholder is keyed as the id with an @HARD suffix,
                // while the caller's list entry at position i is overwritten with the number plus
                // @NEMONO, so placeholder key and sent URI differ. nemoCircles must be loaded.
                for (NemoCircle circle : nemoCircles) {
                    for (DeviceNemoCircle nemo : circle.getNemos()) {
                        UserDevice userDevice = nemo.getDevice();
                        if (userDevice.getId() == id) {
                            number = nemo.getNemoNumber();
                            break;
                        }
                    }
                }

                layoutInfo.setRemoteID(String.valueOf(id) + "@HARD");
                // 将远端nemo号发到服务器
                addOtherUris.set(i, number + "@NEMONO");

                layoutInfo.setRemoteName(device != null ? device.getDisplayName() : null);
                layoutInfo.setRemotePicture(null);
                layoutInfo.setRemoteType(CallType.NEMONO);
                addotherLayoutInfos.add(layoutInfo);
            }
            i++;
        }
        return addotherLayoutInfos;
    }

    /**
     * Declines another incoming call by dropping its index with the reason busy; the current call
     * is not touched.
     */
    private void rejectBusy(int callIndex) {
        if (getService() != null) {
            try {
                getService().dropCall(callIndex, "busy");
            } catch (RemoteException e) {
            }
        }
    }

    private void switchSpeakerMode(boolean bSpeakerOn) {
        AppLog.info("speaker on = " + bSpeakerOn);
        try {
            getService().switchSpeakerOnMode(bSpeakerOn);
        } catch (RemoteException e) {
        }
    }

    /**
     * Enters or leaves audio-only mode: rendering is paused or resumed, callMode becomes AudioOnly
     * or AudioVideo, video-dependent toolbar buttons follow, the mode goes to the service and the
     * audio state is restored. The audio-only button is enabled again at the end.
     */
    private void setAudioOnlyMode(boolean enableAudioOnly) {
        IOpenApiService svc = getService();
        if (svc == null) {
            return;
        }
        if (enableAudioOnly) {
            AlertUtil.toastText(ResourceUtils.getResStringID("button_enter_audio_only_mode"));
        }
        setRenderPaused(enableAudioOnly);
        callMode = enableAudioOnly ? CallMode.CallMode_AudioOnly : CallMode.CallMode_AudioVideo;

        toolbar.setFECCButtonVisible(!enableAudioOnly);
        toolbar.setRecordButtonEnable(!enableAudioOnly);
        toolbar.setSwitchCameraButtonEnable(!enableAudioOnly);
        toolbar.setCaptureButtonEnable(!enableAudioOnly);

        videoGroupView.setAudioOnlyMode(enableAudioOnly);
        try {
            getService().changeCallMode(callIndex, callMode);
        } catch (RemoteException e) {
        }
        resumeAudioState2();
        toolbar.setAudioOnlyButtonEnable(true);

    }

    /**
     * Tests bit value 2 of the FECC capability mask; for example 6 has it and 4 does not.
     */
    private boolean hasFeccStepFlag(int ori) {
        return (ori & 0x02) != 0;
    }

    /**
     * enable is the speaker-on flag passed straight to switchSpeakerMode; the headphone notice
     * appears only when the speaker is switched off.
     */
    private void setHeadphoneMode(boolean enable) {
        IOpenApiService svc = getService();
        if (svc == null) {
            return;
        }
        if (!enable) {
            AlertUtil.toastText(ResourceUtils.getResStringID("button_enter_headphone_mode"));
        }
        switchSpeakerMode(enable);
        toolbar.setSwitchSpeakerButtonEnable(true);
    }

    /**
     * Tests bit value 4 of the same mask; for example 6 and 4 have it, 2 does not.
     */
    private boolean hasFeccTurnFlag(int ori) {
        return (ori & 0x04) != 0;
    }

    /**
     * Showing the controls also shows the video status bar with the current status, or cancels its
     * auto-hide if it is already up, and leaves fullscreen; hiding them hides the bar, cancels the
     * auto-hide and returns to fullscreen.
     */
    final void setControlsVisible(boolean visible) {

        if (visible) {
            if (videoStatusBar.isStatusBarShown()) {
                cancelAutoHide();
            } else {
                videoStatusBar.showVideoStatus(videoStatusBar.getCurrentVideoStatus());
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            videoStatusBar.setVisible(false);
            cancelAutoHide();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        toolbar.setVisible(visible);

    }

    /**
     * Stops media, destroys the video view, hides the fragment pages and drops every pending
     * runnable and message on uiHandler, which ends both hide timers and both refresh loops. It
     * can run more than once, from disconnectWithDelay, endCall, backgroundTimeout and onDestroy.
     */
    private void releaseResources() {
        AppLog.info(String.format("%s CallActivity->releaseResources method called.", "[DX_LOG]"));
        if (mediaController != null) {
            mediaController.release();
        }
        if (videoGroupView != null) {
            videoGroupView.destroy();
        }
        fragmentSwitcher.hide();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Asks the service to prepare an outgoing call to the Intent's remote URI and phone; the local
     * String callMode holds the Intent's local type and hides the field, so this.callMode is used
     * to pass the call mode. loginUser must already be loaded by initializeIfReady.
     */
    private void prepareOutgoingCall() {
        Intent intent = getIntent();

        RemoteUri remoteUri = CallIntent.getRemoteUri(intent);
        String remotePhone = CallIntent.getRemotePhone(intent);
        String callMode = CallIntent.getLocalType(intent);
        try {
            getService().prepareCall(remoteUri, PeerType.PeerType_Peer, this.callMode, remotePhone, loginUser.getCellPhone(), callMode);
        } catch (RemoteException e) {
        }
    }

    /**
     * Brings the home screen forward with a CATEGORY_HOME launcher intent; NEW_TASK lets the
     * launcher open in its own task.
     */
    private void goToHome() {
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(launcherIntent);
    }

    /**
     * Runs the start-up once views and service are both ready. It loads the login user, the local
     * preview cell and the circle list; then for an outgoing call it shows the right page and
     * either joins an existing service session or prepares a new call, and for an incoming call it
     * records the index, tears down at once if the service has no call, or shows the connecting
     * page.
     */
    private void initializeIfReady() {
        if (viewReady.get() && serviceReady.get()) {
            try {
                loginUser = getService().getLoginUser();
                SDKLayoutInfo localPeer = buildLocalLayoutInfo();
                videoGroupView.setLocalLayoutInfo(localPeer);
            } catch (RemoteException e) {

            }

            try {
                nemoCircles = getService().queryNemoCircleSortByMine();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            AppLog.info(String.format("%s CallActivity->onViewAndServiceReady", "[DX_LOG]"));
            if ("intent.action.call.out_call".equals(action)) {
                // A public device goes straight to the disconnecting page in landscape without
                // starting local video; other targets start video first and use landscape only for
                // HARD or NEMONO callees.
                if (isPublicNemo) {
                    lockOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    fragmentSwitcher.showDisconnectingPage();
                } else {
                    mediaController.startVideo();
                    CallType type = RemoteUri.getRemoteTypeByUri(calleeUri);
                    if (type == CallType.HARD || type == CallType.NEMONO) {
                        lockOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    fragmentSwitcher.showOutgoingPage(getIntent().getExtras());
                }
                try {
                    // An existing service session means a call is already up, so the screen joins
                    // it instead of preparing another.
                    CallSession session = getService().getOngoingSession();
                    if (session == null) {
                        prepareOutgoingCall();
                    } else {
                        applyOngoingSession(session);
                    }
                } catch (RemoteException e) {
                }
            } else if ("intent.action.call.incoming_call".equals(action)) {
                try {
                    Bundle args = getIntent().getExtras();
                    boolean isInCall = getService().isInCall();

                    int callIndex = CallIntent.getCallIndex(getIntent());
                    this.callIndex = callIndex;
                    callIndexes.put(callIndex, callIndex);

                    if (!isInCall) {
                        // The callIndex just set matches, so this takes the current-call branch
                        // and tears the screen down with an empty reason, which never leads to the
                        // home screen.
                        this.handleCallStateChanged(this.callIndex, CallState.CALL_STATE_DISCONNECTED, "");
                    } else {
                        CallType type = RemoteUri.getRemoteTypeByUri(calleeUri);
                        if (type == CallType.HARD || type == CallType.NEMONO) {
                            lockOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                        if (type == CallType.HARD) {
                            UserDevice remoteUser = CallIntent.getDevice(getIntent());

                            // Only a device without an avatar is touched: a cached URI is written
                            // into the Intent's device object, otherwise the device is fetched
                            // and, if it has an avatar, cached and put into the page arguments in
                            // place of the Intent's copy.
                            if (remoteUser != null && BaseUtils.isEmpty(remoteUser.getAvatar())) {
                                if (devicePictures.containsKey(remoteUser.getId())) {
                                    String avatarUri = devicePictures.get(remoteUser.getId());
                                    remoteUser.setAvatar(avatarUri);
                                    args.putParcelable("key_device", remoteUser);
                                } else {
                                    UserDevice user = null;
                                    try {
                                        user = getService().getDeviceById(remoteUser.getId());
                                    } catch (RemoteException ex) {
                                    }
                                    if (user != null && !BaseUtils.isEmpty(user.getAvatar())) {
                                        String avatarUri = CommonUtils.getImageHttpUri(user.getAvatar());
                                        devicePictures.put(remoteUser.getId(), avatarUri);
                                        args.putParcelable("key_device", user);
                                    }
                                }

                            }
                        }
                        fragmentSwitcher.showConnectingPage(args);
                    }
                } catch (RemoteException e) {
                    AppLog.error("aidl error", e);
                }
            }
        }
    }

    /**
     * The microphone is muted exactly when the call is in observer mode and unmuted in every other
     * mode.
     */
    final void updateObserverMic() {
        try {
            getService().setMicMute(callMode == CallMode.CallMode_Observer);
        } catch (RemoteException e) {
        }
    }

    /**
     * The local preview cell uses the fixed data source id LocalPreviewID and a SOFT URI built
     * from the login user's id, with name and picture from the profile; loginUser must already be
     * loaded.
     */
    private SDKLayoutInfo buildLocalLayoutInfo() {
        SDKLayoutInfo localPeer = new SDKLayoutInfo();
        localPeer.setLayoutVideoState(LayoutVideoState.kLayoutStateReceived);
        localPeer.setDataSourceID("LocalPreviewID");
        localPeer.setRemoteID(RemoteUri.generateUri(String.valueOf(loginUser.getId()), CallType.SOFT));
        localPeer.setRemoteName(loginUser.getDisplayName());
        localPeer.setRemotePicture(CommonUtils.getImageHttpUri(loginUser.getProfilePicture()));
        localPeer.setRemoteType(CallType.SOFT);
        return localPeer;
    }

    /**
     * Local end for action 10: an active recording is stopped first, so the stop request goes out
     * before media is released; unlike dropCall2, no call index is dropped here.
     */
    private void endCall() {
        if (toolbar.isRecording()) {
            stopRecording2();
        }

        releaseResources();
        finish();
    }

    /**
     * Leaves observer mode for a full audio-video call: the service switches the mode and unmutes
     * the microphone, the topology becomes SVC_OR_HARD, the toolbar takes the recording state from
     * the recording bar, local video starts, and a fresh layout is requested.
     */
    private void switchToVideoCall() {
        callMode = CallMode.CallMode_AudioVideo;

        try {
            getService().changeCallMode(callIndex, callMode);
            getService().setMicMute(false);
        } catch (RemoteException e) {
        }
        setLayoutStatus(CallTopology.SVC_OR_HARD);
        toolbar.setRecordingState(recordingBar.getRecordingState());
        mediaController.startVideo();
        try {
            getService().requestLayoutInfo();
        } catch (RemoteException e) {
        }
        MtaSDKWrapper.trackCustomEndKVEvent("Horizontal_observer");
        MtaSDKWrapper.trackCustomEndKVEvent("call_mode", "dail_out_from_H");
    }

    /**
     * Updates the statistics view and schedules the next run in 2 seconds only when statistics
     * were returned; a null result or a RemoteException ends the loop. Removing before posting
     * keeps a single loop even if action 101 arrives twice.
     */
    final void startStatisticsRefresh() {
        if (getService() != null) {
            Map<String, String> statistics = null;
            try {
                statistics = getService().getStatistics();
            } catch (RemoteException e) {
            }
            if (statistics != null) {
                CallStatisticsView statisticsView = toolbar.getStatisticsView();
                statisticsView.updateStatistics(statistics);

                uiHandler.removeCallbacks(statisticsRefresher);
                uiHandler.postDelayed(statisticsRefresher, 2000);
            }
        }
    }

    private void stopStatisticsRefresh() {
        if (getService() != null) {
            uiHandler.removeCallbacks(statisticsRefresher);
        }
    }

    /**
     * Unlike the statistics loop, this always updates the roster, with null data when the service
     * is missing or throws, and always schedules the next run in 2 seconds.
     */
    final void startRosterRefresh() {
        Map<String, String> statistics = null;
        if (getService() != null) {
            try {
                statistics = getService().getStatistics();
            } catch (RemoteException e) {
            }
        }
        CallRosterView rosterView = toolbar.getRosterView();
        rosterView.updateRoster(statistics);

        uiHandler.removeCallbacks(rosterRefresher);
        uiHandler.postDelayed(rosterRefresher, 2000);
    }

    private void stopRosterRefresh() {
        if (getService() != null) {
            uiHandler.removeCallbacks(rosterRefresher);
        }
    }

    /**
     * Recording needs a hardware peer in the main cell: no main cell gives the
     * recording_text_stopped_not_nemo notice, a main cell without remote ID gives
     * recording_text_stopped_local, and a non-HARD peer gives the not_nemo notice again.
     */
    private Boolean checkRecordingAllowed() {
        Boolean result = true;
        if (mainLayoutInfo == null) {
            AlertUtil.toastText(ResourceUtils.getResStringID("recording_text_stopped_not_nemo"));
            result = false;
            return result;
        }
        String remoteId = mainLayoutInfo.getRemoteID();
        if (remoteId == null) {
            AlertUtil.toastText(ResourceUtils.getResStringID("recording_text_stopped_local"));
            result = false;
        } else {
            RemoteUri remoteUri = new RemoteUri(remoteId);
            CallType remoteType = remoteUri.getRemoteType();
            if (remoteType != CallType.HARD) {
                AlertUtil.toastText(ResourceUtils.getResStringID("recording_text_stopped_not_nemo"));
                result = false;
            }
        }
        return result;
    }

    /**
     * Remote ID the recording was started for; stopRecording2 reuses it, so stopping targets the
     * same peer even if the main cell changed in between.
     */
    private String recordingRemoteId = null;

    private void startRecording2() {
        if (checkRecordingAllowed() && getService() != null) {
            String remoteId = mainLayoutInfo.getRemoteID();
            try {
                recordingRemoteId = remoteId;
                getService().startRecording(callIndex, recordingRemoteId);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Resets the recording bar to idle before asking the service to stop; if no recording was
     * started the id is null and nothing happens.
     */
    private void stopRecording2() {
        if (getService() != null && recordingRemoteId != null) {
            recordingBar.onStateChanged(RecordingState.RECORDING_STATE_IDLE, null);
            try {
                getService().stopRecording(callIndex, recordingRemoteId);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Mute toggle for action 6, also used by onPhoneBusy: like toggleMicrophone but without the
     * call-mode check, and on unmute it hides the top area.
     */
    private void toggleMicMute() {
        IOpenApiService svc = getService();
        if (svc != null) {
            try {
                boolean muteMic = getService().switchMicMute(false);
                getService().muteAudio(callIndex,muteMic);
                toolbar.setMuteState(muteMic);
                videoGroupView.setMuteLocalAudio(muteMic);
                if (!muteMic) {
                    toolbar.setTopAreaVisible(false);
                }
                if (muteMic) {
                    MtaSDKWrapper.trackCustomKVEvent("audio_mute_click", "audio_mute");
                }
            } catch (RemoteException e) {
            }
        }
    }


    /**
     * Separate try blocks let the floating window still be requested when the external activity
     * callback fails; onResume hides the window again when the screen returns.
     */
    private void openFloatingWindow() {
        try {
            getService().callExtActivityCallback();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        try {
            getService().setFloatingWindowVisiable(true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * The new video mute state is the inverse of the toolbar's and is applied to the toolbar, the
     * service and local capture, and the local cell with reason MuteByUser; onResume later reads
     * the toolbar state to decide whether to restart video.
     */
    private void toggleVideoMute() {
        IOpenApiService svc = getService();
        if (svc != null) {
            boolean muteVideo = !toolbar.getMuteVideoState();
            toolbar.setMuteVideoState(muteVideo);
            muteVideo2(muteVideo);
            videoGroupView.setMuteLocalVideo(muteVideo, SDKLayoutInfo.MuteReason.MuteByUser);
            if (muteVideo) {
                MtaSDKWrapper.trackCustomKVEvent("video_mute_click", "video_mute");
            }
        }
    }

    /**
     * Buzzer for action 17 only works when the main cell is a hardware peer, and mainLayoutInfo
     * must be set. It toggles the toolbar's buzzer state, replays the animation and sends the
     * buzzer event with true to the main cell's remote ID.
     */
    private void sendBuzzer() {
        IOpenApiService svc = getService();
        if (svc != null) {
            if (mainLayoutInfo.getRemoteType() != CallType.HARD) {
                AlertUtil.toastText(ResourceUtils.getResStringID("call_buzzer_failed"));
            } else {
                String remoteId = mainLayoutInfo.getRemoteID();
                boolean open = !toolbar.getBuzzerState();
                toolbar.setBuzzerState(open);
                playBuzzerAnimation();
                try {
                    getService().clickBuzzer(callIndex, true, remoteId, "CALL_EVENT_BUZZER", null);
                } catch (RemoteException e) {
                }
            }

        }
    }

    /**
     * 强制横竖屏
     *
     * @param requestOrientation
     */
    protected void lockOrientation(int requestOrientation) {
        // Requests the orientation only when it differs from the last one, so repeated layout
        // updates do not request the same rotation again, and tells the media controller after
        // each change; mediaController must already exist.
        if (orientation != requestOrientation) {
            orientation = requestOrientation;
            setRequestedOrientation(requestOrientation);
            mediaController.updateOrientation();
        }
    }

    /**
     * Dispatches numeric action codes from the toolbar, the add-other bars and VideoGroupView: 0
     * to 27 are call and UI actions, 101 to 105 drive the refresh loops and the dump, and 200 to
     * 203 handle invitations and further incoming calls. Unknown codes are ignored.
     */
    @Override
    public void onAction(int nAction, final Bundle args) {
        AppLog.debug("CallActivity, onUserAction, nAction:" + nAction + ", args:" + args);
        switch (nAction) {
            /* incoming call */
            case 0:
                rejectCall();
                break;
            case 1:
                acceptCall();
                break;
            case 2:
                cancelCall();
                break;
            case 3:
                hangUp();
                break;
            case 4:
                startRecording2();
                break;
            case 5:
                stopRecording2();
                break;

            case 6:
                toggleMicMute();
                break;
            case 7:
                captureScreenshot();
                break;
            case 8:
                switchCamera();
                break;

            // video mute/unmute
            case 9:
                toggleVideoMute();
                break;

            case 10:
                endCall();
                break;

            case 11:
                switchToVideoCall();
                break;

            case 12:
                sendFeccCommand(FECCCommand.FECC_TURN_LEFT);
                break;
            case 13:
                sendFeccCommand(FECCCommand.FECC_TURN_RIGHT);
                break;
            case 14:
                sendFeccCommand(FECCCommand.FECC_TURN_STOP);
                break;
            case 15:
                sendFeccCommand(FECCCommand.FECC_STEP_LEFT);
                break;
            case 16:
                sendFeccCommand(FECCCommand.FECC_STEP_RIGHT);
                break;
            case 17:
                sendBuzzer();
                break;

            case 18:
                toggleMicrophone();
                break;

            case 19:
                showAddOther();
                break;


            case 20:
                sendFeccCommand(FECCCommand.TILT_CAMERA_TURN_UP);
                break;
            case 21:
                sendFeccCommand(FECCCommand.TILT_CAMERA_TURN_DOWN);
                break;
            case 22:
                sendFeccCommand(FECCCommand.TILT_CAMERA_STEP_UP);
                break;
            case 23:
                sendFeccCommand(FECCCommand.TILT_CAMERA_STEP_DOWN);
                break;
            case 24:
                sendFeccCommand(FECCCommand.TILT_CAMERA_TURN_STOP);
                break;
            case 25:
                // A missing flag counts as true, so this enters audio-only mode; args must be
                // non-null for this code.
                boolean state = args.getBoolean("key_call_audio_only_flag", true);
                setAudioOnlyMode(state);
                break;
            case 26:
                // A missing flag also counts as true, which turns the speaker on.
                boolean speakerState = args.getBoolean("key_call_speaker_mode_flag", true);
                setHeadphoneMode(speakerState);
                break;
            case 27:
                openFloatingWindow();
                break;
            case 101:
                startStatisticsRefresh();
                break;
            case 102:
                stopStatisticsRefresh();
                break;
            case 103:
                startRosterRefresh();
                break;
            case 104:
                stopRosterRefresh();
                break;
            case 105:
                saveDump2();
                break;
            /***************** add other ************************************/
            case 200:
                if (args != null) {
                    ArrayList<String> remoteUris = args.getStringArrayList("CALL_EVENT_ADDOTHER");
                    addOtherParticipants(callIndex, remoteUris);
                }
                break;
            /*********************** reject busy *************************/
            case 201:
                if (args != null) {
                    // This local callIndex hides the field and names the other call; -1 is used
                    // when the key is missing.
                    int callIndex = args.getInt("key_callIdex", -1);
                    rejectBusy(callIndex);
                }
                break;
            case 202:
                if (args != null) {
                    int callIndex = args.getInt("key_callIdex", -1);
                    // Keys match those written by showAddOtherConference; a missing entry reaches
                    // answerCallSilently as null.
                    CallMode callMode = args.getParcelable("key_callmode");
                    RemoteUri remoteUri = args.getParcelable("key_remote_uri");
                    PeerType peerType = args.getParcelable("key_peer_type");
                    answerCallSilently(callIndex, remoteUri, peerType, callMode);
                }
                break;
            case 203:
                if (args != null) {
                    ArrayList<String> remoteUris = args.getStringArrayList("CALL_EVENT_CANCEL_ADDOTHER");
                    cancelAddOther(callIndex, remoteUris);
                }
                break;
        }
    }

    /**
     * handle content state changed
     *
     * @param data
     */
    public void handleContentStateChanged(Bundle data) {
        // Only RECEIVING is passed on as such; every other content state reaches the processor as
        // IDLE and hides the content view. A Bundle without contentState is ignored.
        ContentState contentState = data.getParcelable("contentState");
        if (contentState != null) {
            ContentState state = ContentState.CONTENT_STATE_IDLE;
            AppLog.info("handleContentStateChanged, state = " + contentState);
            if (contentState == ContentState.CONTENT_STATE_RECEIVING) {
                state = ContentState.CONTENT_STATE_RECEIVING;
                videoGroupView.showCRXLoadingView();
            } else {
                videoGroupView.hideCRXView();

            }
            int callIndex = data.getInt("callIndex");
            int clientId = data.getInt("contentClientId");
            String key = data.getString("contentKey");
            String resourceId = data.getString("contentResourceId");
            String url = data.getString("contentRestURL");
            ContentStateInfo info = new ContentStateInfo(state, resourceId, key, url, callIndex, clientId);
            contentProcessor.setCRXState(info);
        }
    }

    /**
     * Outcome of the outgoing call request: failure tears the screen down with reason
     * result_is_null, which never leads to home, and success makes the returned index current and
     * adds it to callIndexes.
     */
    public void onMakeCallResult(MakeCallResult mr) {
        AppLog.info("CallActivity, makeCall result:" + mr.toString());
        if (!mr.isSucceed()) {
            String hangupToastMsg = getString(ResourceUtils.getResStringID("call_not_ready"));
            disconnectWithDelay(hangupToastMsg, "result_is_null");
        } else {
            callIndex = mr.getCallIndex();
            callIndexes.put(mr.getCallIndex(), mr.getCallIndex());
        }
    }

    /**
     * Sets the service side of the readiness gate, restores the audio state, and starts the call
     * flow if the views are already up.
     */
    @Override
    protected void onServiceReady(IOpenApiService service) {
        serviceReady.set(true);

        resumeAudioState2();
        this.initializeIfReady();
    }

    /**
     * Passes the topology to VideoGroupView and the toolbar; except on the first call from
     * onCreate, when layoutStatus is still null, it also shows the controls and arms the 7-second
     * hide. Any topology other than OBSERVER clears the observer avatars.
     */
    public void setLayoutStatus(CallTopology newStatus) {
        if (layoutStatus != null) {
            setControlsVisible(true);
            scheduleHideControls();
        }

        layoutStatus = newStatus;
        videoGroupView.setLayoutStatus(newStatus);
        toolbar.setLayoutStatus(newStatus);
        if (newStatus != CallTopology.OBSERVER) {
            observersLayout.removeAllViews();
        }
    }

    /**
     * Called by the volume/brightness controller: isPlaying is passed as the speaker mute flag,
     * and when it is false the top area is hidden.
     */
    @Override
    public void onStateChanged(boolean isPlaying) {
        try {
            getService().setSpeakerMute(isPlaying);
            if (!isPlaying) {
                toolbar.setTopAreaVisible(false);
            }
        } catch (RemoteException e) {
        }
    }

    /**
     * Turns screenshot bytes into a watermarked gallery image; null or empty data only shows
     * capture_failed, and the saved notice is shown before decoding and saving.
     */
    public void handleScreenShotData(byte[] bitmap) {
        Bitmap resultBitmap;
        if (bitmap == null || bitmap.length == 0) {
            AlertUtil.toastText(ResourceUtils.getResStringID("capture_failed"));
        } else {
            AlertUtil.toastText(ResourceUtils.getResStringID("capture_saved"));
            resultBitmap = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
            resultBitmap = applyWatermark(resultBitmap);
            CommonUtils.writeBitmapToGallery(getApplicationContext(), resultBitmap);
        }
    }

    /**
     * Each call wraps a new CallActivityHandler around this activity, and messages sent to the
     * returned Messenger go to that handler.
     */
    @Override
    protected Messenger getMessenger() {
        return new Messenger(new CallActivityHandler(this));
    }


    /**
     * Set by CameraDisabledReceiver after its notice, so the notice shows once.
     */
    boolean cameraDisabledToastShown = false;

    /**
     * Howling (acoustic feedback) reported by the call engine is only logged.
     */
    void handleAudioOutputChanged(boolean howlingDetected) {
        AppLog.info("CallActivity, howlingDetected:" + howlingDetected);
    }

    /**
     * Shows the audio_disabled notice at most once per activity; unbindNemoService calls it when
     * the service reports the microphone as not enabled.
     */
    public void bindNemoService() {
        if (!isAudioDisabledShown) {
            isAudioDisabledShown = true;
            showToast(getResources().getString(ResourceUtils.getResStringID("audio_disabled")));
        }
    }

    /**
     * Every touch reaches the views through super first, and the event is then always reported as
     * handled. Lifting or cancelling restarts the 7-second hide, while any other action such as
     * down or move cancels it, so the controls stay up while a finger is on the screen.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                AppLog.info("CallActivity dispatchTouchEvent up");
                scheduleHideControls();
                break;
            default:
                cancelHideControls();
                break;
        }
        return true;
    }


    /**
     * Connected-call setup, run on connect of the current call and when joining a session: marks
     * the call active, shows the disconnecting page, shows the controls with the 7-second hide,
     * and attaches click, long-click and double-tap handling to the video cells. It then asks the
     * service to sync storage space and to check the microphone.
     */
    protected void unbindNemoService() {
        callActive.set(true);
        fragmentSwitcher.showDisconnectingPage();
        setControlsVisible(true);
        scheduleHideControls();
        videoGroupView.setFrameCellClickListener(frameClickListener);
        videoGroupView.setFrameCellLongClickListener(frameLongClickListener);
        videoGroupView.setFrameCellDoubleTapListener(frameDoubleTapListener);

        try {
            getService().syncStorageSpace();
        } catch (RemoteException e) {
        }
        try {
            // check microphone status
            if (!getService().checkMicEnable()) {
                bindNemoService();
            }
        } catch (RemoteException e) {
        }

        if (isVirtualConference && virtualConferenceName != null) {
        }
    }

    /**
     * A phone call on the device mutes the microphone through toggleMicMute in audio-video or
     * audio-only mode, but only when the toolbar shows it unmuted, so an existing mute is not
     * flipped back.
     */
    @Override
    public void onPhoneBusy() {
        AppLog.info("CallActivity onPhoneCallStart");
        IOpenApiService svc = getService();
        if (svc != null
                && (callMode == CallMode.CallMode_AudioVideo || callMode == CallMode.CallMode_AudioOnly)) {
            if (!toolbar.getMuteState()) {
                toggleMicMute();
            }
        }
    }

    /**
     * Only logs; a mute applied by onPhoneBusy stays until the user unmutes.
     */
    @Override
    public void onPhoneIdle() {
        AppLog.info("CallActivity onPhoneCallStop");
    }

    /**
     * Updates toolbar buttons for the new main cell, where null turns them all off. FECC needs a
     * HARD peer, controlCamera and a mode other than audio-only; recording needs a HARD peer in
     * the user's circles and not audio-only; the buzzer needs a HARD peer and ringReminder;
     * capture needs only a main cell; add-other is off in observer mode.
     */
    @Override
    public void onChanged(SDKLayoutInfo mainLayoutInfo) {

        this.mainLayoutInfo = mainLayoutInfo;
        if (this.mainLayoutInfo != null) {
            AppLog.info("main cell: " + mainLayoutInfo.getRemoteName());
        }

        toolbar.setFECCButtonVisible(mainLayoutInfo != null
                && mainLayoutInfo.getRemoteType() == CallType.HARD && controlCamera && callMode != CallMode.CallMode_AudioOnly);
        toolbar.setRecordButtonEnable(mainLayoutInfo != null
                && mainLayoutInfo.getRemoteType() == CallType.HARD && isNemoCircleMember(
                BaseUtils.toLong(RemoteUri.getUriValue(mainLayoutInfo.getRemoteID()), -1)) && callMode != CallMode.CallMode_AudioOnly);
        toolbar.setBuzzerButtonEnable(mainLayoutInfo != null
                && mainLayoutInfo.getRemoteType() == CallType.HARD && ringReminder);

        // Direction controls come from the FECC capability bits: feccOri 6 shows both step and
        // turn, 2 only step, 4 only turn, and 0 neither.
        toolbar.setFeccDirectionVisible(mainLayoutInfo != null && hasFeccStepFlag(mainLayoutInfo.getFeccOri()), mainLayoutInfo != null && hasFeccTurnFlag(mainLayoutInfo.getFeccOri()));

        toolbar.setCaptureButtonEnable(mainLayoutInfo != null);

        toolbar.setAddotherButtonEnable(callMode == CallMode.CallMode_Observer ? false : true);
    }

    @Override
    public void onContentBitmapReady(ContentFrame frame, Bitmap[][] bitmaps) {
        // Showing the content view is posted through runOnUiThread, while the bitmaps are handed
        // to VideoGroupView directly on the calling thread; from a background thread the upload
        // can therefore run before the view is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoGroupView.showCRXView();
            }
        });
        videoGroupView.uploadBitmap(frame, bitmaps);
    }

    @Override
    public void onContentTypeUnkown() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoGroupView.hideCRXView();
            }
        });
    }

    /**
     * Set-up order matters: window flags and Intent extras come first, then all views and
     * controllers, because setLayoutStatus and initializeIfReady below use the toolbar, video
     * view, observer row and fragment switcher. A missing remote URI finishes the activity before
     * viewReady is set, so the call flow never starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window w = getWindow();
        // The window shows over the lock screen, dismisses the keyguard, turns the screen on and
        // keeps it on, so the call screen appears on a sleeping device.
        w.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        w.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        action = getIntent().getAction();
        callMode = CallIntent.getCallMode(getIntent());

        fromBackground = getIntent().getBooleanExtra("callFromBg", false);
        controlCamera = getIntent().getBooleanExtra("key_control_camera", true);
        ringReminder = getIntent().getBooleanExtra("key_ring_reminder", true);
        boolean isSvcOrHard = getIntent().getBooleanExtra("isSvcOrHard", false);
        isVirtualConference = getIntent().getBooleanExtra("isVirtualConference", false);
        virtualConferenceName = getIntent().getStringExtra("virtualConferenceName");
        AppLog.info(String.format("%s CallActivity->onCreate, action is: %s isfrombg %b", "[DX_LOG]", action, fromBackground));

        setContentView(ResourceUtils.getResLayoutID("conversation_svc"));
        initToolbar();
        initAddOther();
        initAddOtherConference();
        initFragment();
        observersLayout = (LinearLayout) findViewById(ResourceUtils.getResIdID("other_observers"));
        imageLoader = ImageLoader.getInstance();
        avatarLoader = NemoAvatarLoader.getInstance();


        videoGroupView = (VideoGroupView) findViewById(ResourceUtils.getResIdID("render_bg"));
        videoGroupView.setForceLayoutListener(this);
        videoGroupView.setBGCellLayoutInfoListener(this);
        videoGroupView.setActionListener(this);
        videoGroupView.setContext(this);
        videoGroupView.setContentModeListener(this);
        videoGroupView.init();
        OpenGLFragmentAnimationView callAnimationView = (OpenGLFragmentAnimationView) findViewById(ResourceUtils.getResIdID("call_animation_view"));
        callAnimation = new OpenGLFragmentAnimation(callAnimationView);
        mediaController = new CallMediaController(this, sessionListener);
        volumeBrightnessController = new VolumeBrightnessController(this, findViewById(ResourceUtils.getResIdID("operation_volume_brightness")), AudioManager.STREAM_VOICE_CALL);
        volumeBrightnessController.setOnStateChangeListener(this);
        serviceHelper = new PhoneStateMonitor(this);
        serviceHelper.startListening(this);
        contentProcessor = new ContentRxProcessor(this);

        RemoteUri remoteUri = CallIntent.getRemoteUri(getIntent());
        if (remoteUri == null) {
            AppLog.error("CallActivity, RemoteUri is NULL!!");
            finish();
        } else {
            calleeUri = remoteUri.getUri();

            // Initial topology: the isSvcOrHard extra forces SVC_OR_HARD; otherwise a SOFT remote
            // gives P2P_NO_HARD, and any other remote gives OBSERVER in observer mode and
            // SVC_OR_HARD otherwise.
            if (isSvcOrHard) {
                setLayoutStatus(CallTopology.SVC_OR_HARD);
            } else {
                if (remoteUri.getRemoteType() == CallType.SOFT) {
                    setLayoutStatus(CallTopology.P2P_NO_HARD);
                } else {
                    setLayoutStatus(callMode == CallMode.CallMode_Observer ? CallTopology.OBSERVER : CallTopology.SVC_OR_HARD);
                }
            }

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Sets the view side of the readiness gate; if the service connected first, the call
            // flow starts here.
            viewReady.set(true);
            initializeIfReady();
        }
    }

    /**
     * Releases call media and views, cancels the background timeout and notifications, stops
     * phone-state listening, and destroys the animation and the content processor before the base
     * class is destroyed.
     */
    @Override
    protected void onDestroy() {
        AppLog.info(String.format("%s CallActivity->onDestroy method called.", "[DX_LOG]"));
        releaseResources();
        resumeHandler.removeCallbacks(backgroundTimeout);
        cancelNotifications();
        serviceHelper.stopListening(this);
        stopBuzzerAnimation();
        callAnimation.destroy();
        contentProcessor.destroy();
        super.onDestroy();
    }

    /**
     * Back returns false without reaching super.onKeyDown, so the default back handling there
     * never runs. Volume keys change call volume through the controller only while the call is
     * active; otherwise they go to super like all other keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean consumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // cannot press back key !
                return false;
            }
            case KeyEvent.KEYCODE_VOLUME_UP: {
                if (callActive.get()) {
                    consumed = true;
                    volumeBrightnessController.volumeUp();
                }
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                if (callActive.get()) {
                    consumed = true;
                    volumeBrightnessController.volumeDown();
                }
                break;
            }
        }
        if (!consumed) {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * Leaving the foreground: the camera receiver is unregistered, video and pages pause, an
     * active audio-video or audio-only call posts the in-call notification, and in audio-video
     * mode outgoing video is muted and the 180000 ms (3-minute) background timeout is armed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppLog.info("CallActivity onPause");
        unregisterReceiver(cameraReceiver);
        videoGroupView.onPause();
        fragmentSwitcher.pause();

        if (callActive.get() && (callMode == CallMode.CallMode_AudioVideo || callMode == CallMode.CallMode_AudioOnly)) {
            SysNotificationBuilder.build(this, getString(ResourceUtils.getResStringID("app_name")), getResources().getString(ResourceUtils.getResStringID("state_in_call")), 0L, false, ServerConfig.getRetryCount(), "intent.action.call.incoming_call");
        }

        if (callMode == CallMode.CallMode_AudioVideo) {
            muteVideo2(true);
            resumeHandler.postDelayed(backgroundTimeout, 180000L);
        }

    }

    /**
     * Returning to the foreground reverses onPause: the camera receiver is registered again, views
     * resume, notifications are cleared, the floating window is hidden, the background timeout is
     * cancelled, and video may restart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvirex.android.broadcast.camera");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // The camera command comes from another app.
            registerReceiver(cameraReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(cameraReceiver, filter);
        }

        videoGroupView.onResume();
        fragmentSwitcher.resume();
        cancelNotifications();
        if (getService() != null) {
            try {
                getService().setFloatingWindowVisiable(false); // back in front, as a tap on the floating cell does
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        resumeHandler.removeCallbacks(backgroundTimeout);
        // The toolbar's mute state decides, so a video mute applied by onPause is undone here
        // while a user mute stays; audio-only calls keep video off.
        if (!toolbar.getMuteVideoState()) {
            if (callMode != CallMode.CallMode_AudioOnly) {
                muteVideo2(false);
            }
        }
        if (orientation != -1) {
            lockOrientation(orientation);
        }
        AppLog.info("CallActivity onResume");
    }

    /**
     * Forwards the content-mode switch from VideoGroupView to the service; ignored without a
     * service or on a RemoteException.
     */
    @Override
    public void setContentMode(boolean isOpen) {
        if (getService() != null) {
            try {
                getService().setContentMode(isOpen);
            } catch (RemoteException e) {

            }
        }

    }

    /**
     * Forwards VideoGroupView's forced layout target to the service unchanged; ignored without a
     * service or on a RemoteException.
     */
    @Override
    public void setForceLayout(int which) {
        if (getService() != null) {
            try {
                getService().setLayoutForceTarget(which);
            } catch (RemoteException e) {

            }
        }

    }
}
