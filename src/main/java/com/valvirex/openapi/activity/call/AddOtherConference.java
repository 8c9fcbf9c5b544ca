/*
 * Shows a call prompt with a spinning image, the other party's name and picture, and answer and
 * end buttons. setCallInfo copies the call details from a Bundle, and refreshView builds the
 * layout from them, so the call info must be set first. The button listeners get this view, and
 * dispatchAction passes actions on to the callback from setActionListener. setVisible fades the
 * prompt in or out and ignores repeated calls.
 */
package com.valvirex.openapi.activity.call;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.utils.ResourceUtils;
import android.utils.imagecache.ImageLoader;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.types.CallMode;
import api.types.PeerType;
import api.types.RemoteUri;

import com.valvirex.openapi.util.CommonUtils;

import rest.data.UserDevice;
import rest.data.UserProfile;

public class AddOtherConference extends RelativeLayout {

    private Context context;
    /**
     * 动画
     */
    private Animation rotateAnimation;
    private ImageView turnImage;

    private ImageButton answerButton;
    private ImageButton endCallButton;
    private ImageView captureView;
    private TextView displayText;
    boolean visible = false;
    private CallActionCallback actionListener;

    int callIndex;
    RemoteUri remoteUri;
    PeerType peerType;
    CallMode callMode;
    private UserProfile contact;
    private UserDevice device;
    private String callerName;

    private AlphaAnimation showAnimation = null;
    private AlphaAnimation hideAnimation = null;

    public ImageLoader imageLoader;

    public AddOtherConference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }


    public AddOtherConference(Context context) {
        super(context);
        initAnimations();
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Synchronized so that actions from different threads reach the callback one at a time;
     * setActionListener must have been called before this.
     */
    final synchronized void dispatchAction(int action, Bundle data) {
        actionListener.onAction(action, data);
    }

    /**
     * Same timing as the list panel: 150 ms in, 300 ms out, and the view stays transparent once
     * the fade-out ends.
     */
    private void initAnimations() {
        this.showAnimation = new AlphaAnimation(0.0F, 1.0F);
        this.showAnimation.setDuration(150L);
        this.hideAnimation = new AlphaAnimation(1.0F, 0.0F);
        this.hideAnimation.setDuration(300L);
        this.hideAnimation.setFillEnabled(true);
        this.hideAnimation.setFillAfter(true);
        this.hideAnimation.setAnimationListener(new AddOtherConferenceHideListener(this));
    }

    /**
     * Inflates straight into this view, so old children have to be cleared first, as refreshView
     * does.
     */
    private void initViews() {
        View layout = View.inflate(this.getContext(),
                ResourceUtils.getResLayoutID("conversation_addother_conference"), this);
        answerButton =
                (ImageButton) layout.findViewById(ResourceUtils.getResIdID("conn_mt_answer_btn"));
        endCallButton =
                (ImageButton) layout.findViewById(ResourceUtils.getResIdID("conn_mt_endcall_btn"));
        captureView =
                (ImageView) layout.findViewById(ResourceUtils.getResIdID("user_capture"));
        // The linear interpolator turns the image at an even speed instead of easing in and out.
        rotateAnimation = AnimationUtils.loadAnimation(context, ResourceUtils.getResAnimID("rotate"));
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        turnImage = (ImageView) layout.findViewById(ResourceUtils.getResIdID("bg_turn"));
        turnImage.startAnimation(rotateAnimation);

        displayText =
                (TextView) layout.findViewById(ResourceUtils.getResIdID("conn_mt_dial_from_text"));
        // The name comes from the contact first, then the device, then the caller name, and stays
        // empty if all three are null; a picture is loaded only for a contact that has one.
        String displayName = "";
        if (contact != null) {
            displayName = contact.getDisplayName();
            if (contact.getProfilePicture() != null) {
                String uri = CommonUtils.getImageHttpUri(contact.getProfilePicture());
                imageLoader.loadImage(uri, captureView, 0);
            }
        } else if (device != null) {
            displayName = device.getDisplayName();
        } else if (callerName != null) {
            displayName = callerName;
        }
        displayText.setText(displayName);
        answerButton.setOnClickListener(new AddOtherConferenceAnswerListener(this));
        endCallButton.setOnClickListener(new AddOtherConferenceRejectListener(this));

    }

    /**
     * Rebuilds from the call info held now, so the prompt shows the caller set by the last
     * setCallInfo.
     */
    public void refreshView() {
        removeAllViews();
        initViews();
        this.invalidate();
    }
    public boolean getVisible() {
        return visible;
    }

    public void setActionListener(CallActionCallback actionListener) {
        this.actionListener = actionListener;
    }

    public void setCallInfo(Bundle data) {
        // A missing index gives -1, and the other fields become null when their keys are absent.
        callIndex = data.getInt("key_callIdex", -1);
        callMode = (CallMode) data.getParcelable("key_callmode");
        remoteUri = (RemoteUri) data.getParcelable("key_remote_uri");
        peerType = (PeerType) data.getParcelable("key_peer_type");
        contact = (UserProfile) data.get("key_contact");
        device = (UserDevice) data.get("key_device");
        callerName = (String) data.get("key_caller_name");
    }



    /**
     * Returns at once when the state is unchanged; showing makes the view visible before the
     * fade-in.
     */
    public void setVisible(boolean visible) {
        if (this.visible == visible)
            return;
        this.visible = visible;
        if (this.visible) {
            this.setVisibility(VISIBLE);
        }
        startAnimation(visible ? showAnimation : hideAnimation);
    }
}
