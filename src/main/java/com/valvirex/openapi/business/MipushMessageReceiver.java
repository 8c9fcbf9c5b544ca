/*
 * Handles callbacks from the push SDK: command results, notification arrival and click, and
 * pass-through messages. A successful register result sends its registration id to the
 * PushNotificationKeeper singleton, which passes it to whatever callback is registered there.
 * Other successful command results and notification metadata are stored in this instance's fields.
 * A notification click whose extras hold a "key" entry starts an activity through an implicit
 * intent that carries that value.
 */
package com.valvirex.openapi.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.logging.AppLog;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MipushMessageReceiver extends PushMessageReceiver {
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;
    private String miPushTagString = "mipush";

    /**
     * The pattern gives month-day and time, for example "03-07 02:15:09"; hh is the 12-hour hour
     * field, so 14:15 prints as 02:15. A new formatter is built on each call, so callers share no
     * formatter state.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getSimpleDate() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd hh:mm:ss");
        return format.format(new Date());
    }
    /**
     * Starts whatever activity handles the given action string and passes link_key as the
     * "key_link_Id" extra. FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not
     * an Activity, and Android requires a new task when starting an activity from such a context.
     */
    private void startWebViewActivityBylinkKey(Context context,String link_key){
        Intent intent = new Intent("intent.nemo.main.activity");
        intent.putExtra("key_link_Id", link_key);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failure to start, such as no activity handling the action, is only logged and not
        // rethrown, so the SDK callback still returns normally; the key is logged in both cases.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AppLog.info("ERROR " + e);
        }
        AppLog.info("mipush link_key: " + link_key);
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.v(miPushTagString,"onCommandResult is called. " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // The argument list may be null or short, and each missing argument falls back to null;
        // for example, a one-element list gives cmdArg1 that element and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Each branch changes state only when the result code is 0; any other code leaves the
            // stored fields as they were.
            if (miPushCommandMessage.getResultCode() == 0L) {
                mRegId = cmdArg1;
                // The id reaches a listener only if one was registered with the keeper before this
                // callback; otherwise it is dropped and not kept for later.
                PushNotificationKeeper.getInstance().HandleRegisterSuccess(mRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                // Unset stores its argument in the same field as set, so mAlias holds the alias
                // named by the last successful command of either kind.
                mAlias = cmdArg1;
            }
        } else if ("set-account".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAccount = cmdArg1;
            }
        } else if ("unset-account".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAccount = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
            }
        } else if ("accept-time".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                // The two arguments are stored as the start and end of the accepted time, in the
                // order the SDK lists them.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        } else {
            miPushCommandMessage.getReason();
        }
    }
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        AppLog.info("mipush","onNotificationMessageArrived is called. " + miPushMessage.toString());
        // Topic takes precedence: when both topic and alias are non-empty, only mTopic is updated.
        // TextUtils.isEmpty treats both null and "" as empty.
        if(!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if(!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        AppLog.info("mipush onNotificationMessageClicked");
        if(!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if(!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        }
        Map<String,String> map = miPushMessage.getExtra();
        // A null or empty extras map skips the launch. Only the "key" entry is read, and a present
        // empty string still starts the activity because only null is rejected.
        if (map != null && map.size() != 0){
            String key = map.get("key");
            if (key != null){
                startWebViewActivityBylinkKey(context,key);
            }
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        // Pass-through messages are only logged; no state changes.
        AppLog.info("mipush","onReceivePassThroughMessage is called. " + miPushMessage.toString());
    }



}
