/*
 * Container module that turns module messages into activity-level actions. Message 3002 starts
 * CallActivity for an incoming call from the call data in the message bundle. Every other message
 * is passed to the MessageProxy, and nothing happens if no proxy is set. Codes 1000, 1001, 4004
 * and 4007 are also copied onto an ActivityProxyHandler. That handler switches the push-module
 * preference or shows notification-bar entries.
 */
package com.valvirex.openapi.proxy;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.utils.BaseUtils;
import android.utils.ResourceUtils;
import android.utils.SysNotificationBuilder;

import android.logging.AppLog;

import api.call.CallType;
import api.intent.CallIntent;
import api.prefs.DebugPreferences;
import api.types.CallInfo;
import api.types.RemoteUri;

import com.valvirex.openapi.activity.call.CallActivity;

import java.util.List;

import module.container.Module;
import module.container.ModuleContainer;
import module.container.ModuleTag;

import rest.data.ToNotificationBar;
import rest.data.UserDevice;
import rest.data.UserProfile;

public class ActivityProxy implements Module {
    private MessageProxy messageProxy;
    private ModuleContainer container;
    private Context context;
    private Handler handler;

    public ActivityProxy(MessageProxy messageProxy, Context context) {
        this.messageProxy = messageProxy;
        this.context = context;
        // SafeHandler bound to this proxy; it runs the preference and notification work queued
        // from onMessage.
        this.handler = new ActivityProxyHandler(this);
    }

    /**
     * Any exception, including a null call info, is caught and logged, and then no activity is
     * started.
     */
    private void showCallActivity(int callIndex, CallInfo remoteInfo, boolean callSvcOrHard) {
        try {
            RemoteUri remoteUri = new RemoteUri(remoteInfo.getRemoteURI());

            UserDevice userDevice = null;
            UserProfile userProfile = null;
            // HARD and NEMONO remotes are passed as a UserDevice; every other type is passed as a
            // UserProfile, and the other argument stays null.
            if (remoteUri.getRemoteType() == CallType.HARD || remoteUri.getRemoteType() == CallType.NEMONO) {
                userDevice = new UserDevice();
                // A URI value that is not a number becomes id -1.
                userDevice.setId(BaseUtils.toLong(remoteUri.getUriValue(), -1));
                userDevice.setDisplayName(remoteInfo.getRemoteName());
            } else {
                userProfile = new UserProfile();
                userProfile.setId(BaseUtils.toLong(remoteUri.getUriValue(), -1));
                userProfile.setDisplayName(remoteInfo.getRemoteName());
            }

            // Recorded in the intent as callFromBg, so the activity can tell that the call arrived
            // while another app's task was on top.
            boolean runOnBackground = !isAppForeground();

            Intent intent = new Intent(context, CallActivity.class);
            CallIntent.putExtra(intent, "intent.action.call.incoming_call", userProfile, userDevice, remoteInfo.getPeerType(), remoteInfo.getCallMode(), remoteUri, "", "app_contact");
            // Needed because the context here is not required to be an Activity, and starting an
            // activity from a non-Activity context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("callIndex", callIndex);
            intent.putExtra("callFromBg", runOnBackground);
            intent.putExtra("isSvcOrHard", callSvcOrHard);
            intent.putExtra("remoteName", remoteInfo.getRemoteName());

            AppLog.info(String.format("MainTabActivity -> showCallActivity will start activity, intent.action: %s", intent.getAction()));
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.error("MainTabActivity -> showCallActivity exception", e);
        }
    }
    private void showCallFromMessage(Message message) {
        // A missing callIndex reads as 0 and a missing isSvcOrHard flag reads as false.
        CallInfo remoteInfo = (CallInfo) message.getData().getSerializable("callInfo");
        boolean hardorSVC = message.getData().getBoolean("isSvcOrHard", false);
        int callIndex = message.getData().getInt("callIndex");
        showCallActivity(callIndex, remoteInfo , hardorSVC);
    }

    @SuppressWarnings("unchecked")
    void showNotifications(Object object) {
        // Expects a List of ToNotificationBar in the message object. A null or empty list shows
        // nothing.
        List<ToNotificationBar> nototificationList = (List<ToNotificationBar>) object;
        if (nototificationList != null && nototificationList.size() > 0) {
            for (final ToNotificationBar nototification : nototificationList) {
                // For this one manufacturer only models whose names start with "201" or "HM 1" get
                // notifications, and errors there are swallowed. On every other manufacturer each
                // entry is shown.
                if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                    try {
                        if (Build.MODEL.startsWith("201") || Build.MODEL.startsWith("HM 1")) {
                            showNotificationBar(nototification);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    showNotificationBar(nototification);
                }
            }
        }
    }

    private void showNotificationBar(ToNotificationBar nototification) {
        // The notification id is the current time cast to int, which keeps its low 32 bits.
        // Entries posted in different milliseconds get different ids and stack instead of
        // replacing each other.
        SysNotificationBuilder.build(context, context.getResources().getString(ResourceUtils.getResStringID("app_name")), nototification.getContent(), 0, false, (int) System.currentTimeMillis(), nototification.getHandlerActivity());
    }

    /**
     * Stores whether the push module is active in the debug preferences; with no context nothing
     * is written.
     */
    void notifyCallInBackground(boolean enabled) {
        if (null != this.context) {
            new DebugPreferences(this.context).setPushModuleActive(enabled);
        }
    }

    private boolean isAppForeground() {
        String packageName = this.context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top running task is fetched. The app counts as foreground when that task's top
        // activity belongs to this package, and an empty list counts as background.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return false;
        }
        String tagTopActivity = tasks.get(0).topActivity.getPackageName();
        if (tagTopActivity.equals(packageName)) {
            return true;
        }

        return false;
    }

    @Override
    public void destroy() {
      
    }

    @Override
    public ModuleTag getModuleTag() {
        return ModuleTag.ACTIVITY_PROXY_MODULE;
    }

    @Override
    public void onMessage(ModuleTag tag, Message message) {
        if(message.what == 3002) {
            showCallFromMessage(message);
        }else {
            if (null == messageProxy) {
                AppLog.warn("did not find any message proxy to handle:"+message.what);
                return;
            }
            if(message.what == 1000 || message.what == 1001
                    || message.what == 4004 || message.what == 4007){
                // A copy is queued because the original is also handed to messageProxy below, and
                // a Message instance can be queued only once.
                Message handlerMessage = Message.obtain(message);
                handler.sendMessage(handlerMessage);
            }
            messageProxy.onMessage(message);
        }
    }

    @Override
    public void setContainer(ModuleContainer container) {
        this.container = container;
    }
}
