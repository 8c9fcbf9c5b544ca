/*
 * Shows user-facing alerts: a modal confirmation dialog, and a short overlay message drawn in its
 * own window that hides itself after a delay. Call-end and mute reason codes arrive as strings,
 * and callToaseText maps each known code to a string resource. The static toastText methods share
 * one lazily built ExtendedToast, created from the Context stored by init, so init must run before
 * the first toast. Each show adds the overlay only once and re-arms a single removal task, so
 * repeated messages replace the text and extend the display instead of stacking windows.
 */
package com.valvirex.openapi.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.utils.ResourceUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class AlertUtil {

    /**
     * Used only as the outer object needed to construct the inner, non-static ExtendedToast class.
     */
    private static AlertUtil instance = new AlertUtil();
    /**
     * Reason codes compared case-insensitively in callToaseText, where each known code selects a
     * string resource.
     */
    private static String DISCONNECT_CALL_REASON_NO_UDP_PACKAGE = "NO_UDP_PACKAGE";
    private static String DISCONNECT_CALL_REASON_CONFMGMT_KICKOUT = "CONFMGMT_KICKOUT";
    private static String DISCONNECT_CALL_REASON_PEER_NOT_FOUND = "PEER_NOT_FOUND";
    private static String DISCONNECT_CALL_REASON_DONT_DISTURB = "DONT_DISTURB";
    private static String DISCONNECT_CALL_REASON_BUSY = "BUSY";
    private static String DISCONNECT_CALL_REASON_EXPIRED = "EXPIRED";
    private static String DISCONNECT_CALL_REASON_ENPERTISE_MODE = "ENPERTISE_MODE";
    private static String DISCONNECT_CALL_REASON_USER_NOT_ALLOWED = "USER_NOT_ALLOWED";
    private static String DISCONNECT_CALL_REASON_TEMP_UNAVAILABLE = "TEMP_UNAVAILABLE";
    private static String DISCONNECT_CALL_REASON_TIME_OUT = "TIME_OUT";
    private static String DISCONNECT_CALL_REASON_PEER_NET_DISCONNECT = "PEER_NET_DISCONNECT";
    private static String DISCONNECT_CALL_REASON_INVALID_NEMONO = "INVALID_NEMONO";
    private static String DISCONNECT_CALL_REASON_CLIENT_INTER_ERROR = "CLIENT_INTER_ERROR";
    private static String DISCONNECT_CALL_REASON_LOCAL_NET_DISCONNECT = "LOCAL_NET_DISCONNECT";
    private static String DISCONNECT_CALL_REASON_MCU_CREATE_CONF_FAIL = "MCU_CREATE_CONF_FAIL";
    private static String DISCONNECT_CALL_REASON_MCU_ALLOCATE_RES_FAIL = "MCU_ALLOCATE_RES_FAIL";
    private static String DISCONNECT_CALL_REASON_MGW_ALLOCATE_RES_FAIL = "MGW_ALLOCATE_RES_FAIL";
    private static String DISCONNECT_CALL_REASON_MGW_UNAVAILABLE = "MGW_UNAVAILABLE";
    private static String DISCONNECT_CALL_REASON_TEL_SERVER_FAIL = "TEL_SERVER_FAIL";
    private static String DISCONNECT_CALL_REASON_MEETING_NOT_EXIST = "MEETING_NOT_EXIST";
    private static String DISCONNECT_CALL_REASON_AUTHENTICATION_ERROR = "AUTHENTICATION_ERROR";
    
    /**
     * Public, unlike the disconnect codes; callToaseText also turns these two codes into toasts.
     */
    public static String CALL_REASON_MUTED_BY_CONF_MANAGER = "MUTED_BY_CONF_MANAGER";    
    public static String CALL_REASON_UNMUTED_BY_CONF_MANAGER = "UNMUTED_BY_CONF_MANAGER";
    
    /**
     * Weak, so this static holder does not keep the Context alive by itself; a toast can only be
     * built while the reference still resolves.
     */
    private static WeakReference<Context> mContext = null;

    /**
     * Run when the user confirms the kicked-out dialog, before the dialog is dismissed.
     */
    public interface KickedOutCallback {
        public void onKickedOut();
    }
    
    public static void init(Context context){
        // Replaces the stored Context only when none is held or the old one was collected; a later
        // call made while a live reference is stored is ignored.
        if(mContext == null || mContext.get() == null){
            mContext = new WeakReference<Context>(context);
        }
    }

    /**
     * The title argument becomes the dialog's message, while the dialog's heading is the fixed
     * alert-title resource. A null callback just dismisses the dialog.
     */
    public static void popupKickedOut(final KickedOutCallback callback, Context context, String title) {
        AlertDialog mDialog = new NemoAlertDialogBuilder(context).setTitle(ResourceUtils.getResStringID("dialog_alert_title")).setMessage(title)
                .setPositiveButton(ResourceUtils.getResStringID("sure"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(callback!=null) {
                            callback.onKickedOut();
                        }
                        dialog.dismiss();
                    }
                }).create();
        // Both are turned off so the dialog closes only through its single button, which makes the
        // callback run whenever the dialog is closed.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public static void alertNoNetwork() {
        toastText(ResourceUtils.getResStringID("no_network_toast"));
    }
    
    public static void alertPlayVodError() {
        toastText(ResourceUtils.getResStringID("play_vod_network_toast"));
    }

    /**
     * Unknown codes and null show nothing. Some codes share text: DONT_DISTURB and ENPERTISE_MODE
     * both use the do-not-disturb message, and AUTHENTICATION_ERROR reuses the client internal
     * error message. Example: "busy" matches BUSY because the comparison ignores case, so it
     * toasts call_busy.
     */
    public static void callToaseText(String msg) {
        if (msg == null)
            return;

        else if (msg.equalsIgnoreCase(DISCONNECT_CALL_REASON_NO_UDP_PACKAGE))
            toastText(ResourceUtils.getResStringID("no_udp_package"));

        else if (msg.equalsIgnoreCase(DISCONNECT_CALL_REASON_CONFMGMT_KICKOUT))
            toastText(ResourceUtils.getResStringID("confmgmt_kickout"));

        else if (msg.equalsIgnoreCase(DISCONNECT_CALL_REASON_PEER_NOT_FOUND))
            toastText(ResourceUtils.getResStringID("peer_not_found"));

        else if (msg.equalsIgnoreCase(DISCONNECT_CALL_REASON_DONT_DISTURB))
            toastText(ResourceUtils.getResStringID("dial_error_disturb_nemo_number"));

        else if (msg.equalsIgnoreCase(DISCONNECT_CALL_REASON_BUSY))
            toastText(ResourceUtils.getResStringID("call_busy"));

        else if (msg.equalsIgnoreCase(DISCONNECT_CALL_REASON_EXPIRED))
            toastText(ResourceUtils.getResStringID("dial_error_no_answer_nemo_number"));

        else if (msg.equalsIgnoreCase(DISCONNECT_CALL_REASON_ENPERTISE_MODE))
            toastText(ResourceUtils.getResStringID("dial_error_disturb_nemo_number"));

        else if (msg.equalsIgnoreCase(DISCONNECT_CALL_REASON_USER_NOT_ALLOWED))
            toastText(ResourceUtils.getResStringID("user_not_allowed"));

        else if (msg.equalsIgnoreCase(DISCONNECT_CALL_REASON_TEMP_UNAVAILABLE))
            toastText(ResourceUtils.getResStringID("temp_unavailable"));

        else if (msg.equalsIgnoreCase(DISCONNECT_CALL_REASON_TIME_OUT))
            toastText(ResourceUtils.getResStringID("call_time_out"));

        else if (msg.equalsIgnoreCase(DISCONNECT_CALL_REASON_PEER_NET_DISCONNECT))
            toastText(ResourceUtils.getResStringID("peer_net_disconnect"));

        else if (msg.equalsIgnoreCase(DISCONNECT_CALL_REASON_INVALID_NEMONO))
            toastText(ResourceUtils.getResStringID("invalid_nemono"));

        else if (msg.equalsIgnoreCase(DISCONNECT_CALL_REASON_CLIENT_INTER_ERROR))
            toastText(ResourceUtils.getResStringID("client_inter_error"));

        else if (msg.equalsIgnoreCase(DISCONNECT_CALL_REASON_LOCAL_NET_DISCONNECT))
            toastText(ResourceUtils.getResStringID("local_net_disconnect"));

        else if (msg.equalsIgnoreCase(DISCONNECT_CALL_REASON_MCU_CREATE_CONF_FAIL))
            toastText(ResourceUtils.getResStringID("mcu_create_conf_fail"));

        else if (msg.equalsIgnoreCase(DISCONNECT_CALL_REASON_MCU_ALLOCATE_RES_FAIL))
            toastText(ResourceUtils.getResStringID("mcu_allocate_res_fail"));

        else if (msg.equalsIgnoreCase(DISCONNECT_CALL_REASON_MGW_ALLOCATE_RES_FAIL))
            toastText(ResourceUtils.getResStringID("mgw_allocate_res_fail"));

        else if (msg.equalsIgnoreCase(DISCONNECT_CALL_REASON_MGW_UNAVAILABLE))
            toastText(ResourceUtils.getResStringID("mgw_unailavle"));

        else if (msg.equalsIgnoreCase(DISCONNECT_CALL_REASON_MEETING_NOT_EXIST))
            toastText(ResourceUtils.getResStringID("meeting_not_exist"));
        
        else if (msg.equalsIgnoreCase(DISCONNECT_CALL_REASON_AUTHENTICATION_ERROR))
            toastText(ResourceUtils.getResStringID("client_inter_error"));
        
        else if (msg.equalsIgnoreCase(CALL_REASON_MUTED_BY_CONF_MANAGER))
            toastText(ResourceUtils.getResStringID("muted_by_conf_manager"));
        
        else if (msg.equalsIgnoreCase(CALL_REASON_UNMUTED_BY_CONF_MANAGER))
            toastText(ResourceUtils.getResStringID("unmuted_by_conf_manager"));    
    }

    /**
     * Shared by every toastText overload and created on first use; those methods are static
     * synchronized, so they all take the class lock while touching it.
     */
    private static AlertUtil.ExtendedToast toast;

    /**
     * Inner and not static, so it is built with instance.new. It holds one inflated view and the
     * window it goes into, and mIsVisible tracks whether that view is currently attached.
     */
    class ExtendedToast {
        /**
         * Default display time in milliseconds for the show overloads that take no time argument.
         */
        private static final int FLOAT_VIEW_DISPLAY_TIME = 2000;
        boolean mIsVisible;
        private Handler mHandler;
        private Runnable mRunnable;
        WindowManager mWM;
        private WindowManager.LayoutParams mParams;
        View toastView;
        private TextView mTextView;

        @SuppressLint("ResourceAsColor")
        public ExtendedToast(Context context) {
            mIsVisible = false;
            // Created without an explicit Looper, so it binds to the Looper of the thread that
            // builds the toast, and the removal task runs on that thread.
            mHandler = new Handler();
            // The removal task. Every show cancels and reposts this same runnable, so only the
            // latest deadline takes effect.
            mRunnable = new Runnable() {

                @Override
                public void run() {
                    if (mIsVisible) {
                        // A failed removal is ignored and the flag is still cleared, so the next
                        // show adds the view again.
                        try {
                            mWM.removeView(toastView);
                        } catch (Exception e) {
                        }

                        mIsVisible = false;
                    }
                }
            };
            mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            mParams = new WindowManager.LayoutParams();
            mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The overlay keeps the screen on but takes neither touch nor focus, so input goes to
            // whatever lies beneath it.
            mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mParams.gravity = Gravity.CENTER;
            mParams.format = PixelFormat.TRANSLUCENT;
            // Toast window type, so the view is added straight through the WindowManager with no
            // activity involved.
            mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            mParams.verticalMargin = 0.4f;
            mParams.horizontalMargin = 0.4f;

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated once with no parent; every show reuses this view and its title_text
            // TextView.
            toastView = inflater.inflate(ResourceUtils.getResLayoutID("toast_view"), null);
            mTextView = (TextView) toastView.findViewById(ResourceUtils.getResIdID("title_text"));
        }

        /**
         * The view is added only while hidden, so it is never added twice. Example: a show at 0 ms
         * schedules removal at 2000 ms; another show at 1500 ms swaps the text, cancels that task
         * and reschedules removal for 3500 ms.
         */
        public void show(int titleId) {
            mTextView.setText(titleId);
            if (!mIsVisible) {
                mWM.addView(toastView, mParams);
            }
            mIsVisible = true;

            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, FLOAT_VIEW_DISPLAY_TIME);
        }

        /**
         * A time of zero or less does nothing: the text is not changed, and any pending removal
         * keeps its old deadline.
         */
        public void show(int titleId, int time) {
            if (time > 0) {
                mTextView.setText(titleId);
                if (!mIsVisible) {
                    mWM.addView(toastView, mParams);
                }
                mIsVisible = true;

                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, time);
            }
        }

        /**
         * Same flow as show(int), but it sets literal text instead of a resource.
         */
        public void show(String title) {
            mTextView.setText(title);
            if (!mIsVisible) {
                mWM.addView(toastView, mParams);
            }
            mIsVisible = true;

            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, FLOAT_VIEW_DISPLAY_TIME);
        }

        /**
         * Same rule as show(int, int): with a time of zero or less, nothing changes at all.
         */
        public void show(String title, int time) {
            if (time > 0) {
                mTextView.setText(title);
                if (!mIsVisible) {
                    mWM.addView(toastView, mParams);
                }
                mIsVisible = true;

                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, time);
            }
        }
    }

    /**
     * Builds the shared toast on the first call, using the stored Context if it is still live, and
     * then shows the resource text for the default time. Precondition: init must have stored a
     * Context that is still live when the first toast is built.
     */
    public static synchronized void toastText(int titleId) {
        if (toast == null && mContext.get() != null) {
            // instance supplies the enclosing object that the inner class needs.
            toast = instance.new ExtendedToast(mContext.get());
        }
        toast.show(titleId);
    }
    
    /**
     * Same lazy creation as above; time is in milliseconds and must be positive for anything to
     * show.
     */
    public static synchronized void toastText(int titleId, int time) {
        if (toast == null && mContext.get() != null) {
            toast = instance.new ExtendedToast(mContext.get());
        }
        toast.show(titleId, time);
    }
    
    /**
     * Same lazy creation; shows the literal text for the default 2000 ms.
     */
    public static synchronized void toastText(String title) {
        if (toast == null && mContext.get() != null) {
            toast = instance.new ExtendedToast(mContext.get());
        }
        toast.show(title);
    }
    
    /**
     * Same lazy creation; shows the literal text for the given milliseconds, but only when the
     * time is positive.
     */
    public static synchronized void toastText(String title, int time) {
        if (toast == null && mContext.get() != null) {
            toast = instance.new ExtendedToast(mContext.get());
        }
        toast.show(title, time);
    }

}
