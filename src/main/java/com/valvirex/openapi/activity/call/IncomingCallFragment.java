/*
 * Incoming-call screen that shows the caller and reports the user's choice once. setArguments
 * stores a caller profile or device from the Bundle. onAttach gets the image loaders and the
 * rotation animation, and keeps the activity as the action callback. onCreateView builds the view,
 * fills in the name and avatar, and then either auto-answers or wires up the buttons. answer
 * forwards a mode to the activity's onAction at most once.
 */
package com.valvirex.openapi.activity.call;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.utils.ResourceUtils;
import android.utils.imagecache.ImageLoader;
import android.utils.imagecache.NemoAvatarLoader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvirex.openapi.util.CommonUtils;

import api.prefs.DebugPreferences;

import rest.data.UserDevice;
import rest.data.UserProfile;

public class IncomingCallFragment extends Fragment {

    private Animation rotateAnimation;

    public ImageLoader avatarImageLoader;

    private UserProfile contact;
    private UserDevice device;

    private ImageButton answerButton;
    private ImageButton endCallButton;
    private ImageView bgTurnImage;

    private ImageView userCaptureView;
    private TextView nameText;
    private NemoAvatarLoader avatarLoader;

    private CallActionCallback callbackListener;
    private VibratorHolder vibrationHelper;

    /**
     * This flag is volatile and only changes inside the synchronized answer method, so the first
     * answer wins and every later call is ignored.
     */
    private volatile boolean answered;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.avatarImageLoader = ImageLoader.getInstance();
        this.avatarLoader = NemoAvatarLoader.getInstance();
        // The host activity must implement CallActionCallback; otherwise this cast throws
        // ClassCastException at attach time.
        this.callbackListener = (CallActionCallback)activity;
        this.vibrationHelper = new VibratorHolder((Vibrator)activity.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
        this.rotateAnimation = AnimationUtils.loadAnimation(getActivity(), ResourceUtils.getResAnimID("rotate"));
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtils.getResLayoutID("callincoming_fragment"), container, false);
        answerButton = (ImageButton) rootView.findViewById(ResourceUtils.getResIdID("conn_mt_answer_btn"));
        endCallButton = (ImageButton) rootView.findViewById(ResourceUtils.getResIdID("conn_mt_endcall_btn"));
        userCaptureView = (ImageView)rootView.findViewById(ResourceUtils.getResIdID("user_capture"));
        bgTurnImage = (ImageView) rootView.findViewById(ResourceUtils.getResIdID("bg_turn"));
        bgTurnImage.startAnimation(rotateAnimation);
        nameText = (TextView)rootView.findViewById(ResourceUtils.getResIdID("conn_mt_dial_from_text"));
        // A profile takes precedence for the name and picture. The device name is used only when
        // no contact was passed, and with neither one the name stays empty.
        String showName = "";
        if (contact != null) {
            showName = contact.getDisplayName();
            if (contact.getProfilePicture() != null) {
                avatarImageLoader.loadImage(CommonUtils.getImageHttpUri(contact.getProfilePicture()), userCaptureView, 0);
            }
        } else if (device != null) {
            showName = device.getDisplayName();
            userCaptureView.setImageResource(ResourceUtils.getResDrawableID("ic_nemo_circle_nemo"));
        }
        nameText.setText(showName);
        // Whenever a device is present, the profile picture area is swapped for the device
        // picture, even if a contact supplied the name. The device avatar loads with
        // ic_nemo_online passed for both fallback images.
        if (device != null) {
            nameText.setText(showName);

            rootView.findViewById(ResourceUtils.getResIdID("profile_pic")).setVisibility(View.GONE);
            rootView.findViewById(ResourceUtils.getResIdID("nemo_pic")).setVisibility(View.VISIBLE);

            ImageView deviceIcon = (ImageView) rootView.findViewById(ResourceUtils.getResIdID("nemo_icon"));
            avatarLoader.loadNemoBigAvatar(getActivity(), device.getAvatar(), deviceIcon, ResourceUtils.getResDrawableID("ic_nemo_online"),
                    ResourceUtils.getResDrawableID("ic_nemo_online"));
        }

        // When auto-answer is enabled in the debug preferences, the call is answered with mode 1
        // straight away and the buttons get no listeners.
        if (new DebugPreferences(getActivity()).isAutoAnswer()) {
            answer(1);
        } else {
            this.answerButton.setOnClickListener(new ClickToMode1Listener(this));
            this.endCallButton.setOnClickListener(new ClickToMode0Listener(this));
        }
        return rootView;
    }

    private void disableAnswerButtons() {
        endCallButton.setEnabled(false);
        answerButton.setEnabled(false);
    }

    /**
     * The check and the set of answered happen atomically. Both buttons are disabled before the
     * callback runs.
     */
    final synchronized void answer(int mode) {
        if (!answered) {
            answered = true;
            disableAnswerButtons();
            this.callbackListener.onAction(mode, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        bgTurnImage.clearAnimation();
        super.onDestroyView();
    }

    @Override
    public void setArguments(Bundle state) {
        super.setArguments(state);
        this.contact = (UserProfile) state.get("key_contact");
        this.device = (UserDevice) state.get("key_device");
    }
}
