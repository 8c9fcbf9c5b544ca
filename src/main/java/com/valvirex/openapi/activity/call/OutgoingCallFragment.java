/*
 * Shows the outgoing-call screen: a rotating background, the callee's name and picture, and a
 * cancel button. setArguments reads the callee from the bundle, onAttach gets the shared image
 * loaders and loads the rotation, and onCreateView builds the view from both. A device callee
 * takes precedence over a contact and shows the device picture instead of the profile avatar.
 * Pressing cancel goes through OutgoingCancelListener to the host's callback.
 */
package com.valvirex.openapi.activity.call;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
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

import rest.data.UserDevice;
import rest.data.UserProfile;

/**
 * 主动呼叫状态
 */
public class OutgoingCallFragment extends Fragment {

    /**
     * 图片下载
     */
    public ImageLoader imageLoader;
    /**
     * 用户头像
     */
    private NemoAvatarLoader avatarLoader;
    /**
     * 取消按钮
     */
    private ImageButton cancelButton;
    /**
     * 联系人头像
     */
    private ImageView avatarView;
    /**
     * 动画背景
     */
    private ImageView backgroundView;
    /**
     * 联系人姓名
     */
    private TextView dialText;
    /**
     * 旋转动画
     */
    private Animation rotateAnimation;
    /**
     * 呼叫操作回调
     */
    CallActionCallback callback;
    /**
     * 呼叫联系人
     */
    private UserProfile contactProfile;

    /**
     * 呼叫的终端
     */
    private UserDevice device;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        imageLoader = ImageLoader.getInstance();
        avatarLoader = NemoAvatarLoader.getInstance();
        // The host activity must implement CallActionCallback; any other host makes this cast
        // throw ClassCastException when the fragment attaches.
        callback = (CallActionCallback) activity;

        //加载动画
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), ResourceUtils.getResAnimID("rotate"));

        //设置动画
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // A linear interpolator keeps the rotation at a constant speed, with no easing at the ends
        // of each turn.
        rotateAnimation.setInterpolator(linearInterpolator);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(ResourceUtils.getResLayoutID("calloutgoing_fragment"), container, false);

        cancelButton = (ImageButton) contentView.findViewById(ResourceUtils.getResIdID("conn_mt_cancelcall_btn"));
        avatarView = (ImageView) contentView.findViewById(ResourceUtils.getResIdID("user_capture"));
        backgroundView = (ImageView) contentView.findViewById(ResourceUtils.getResIdID("bg_turn"));

        // This relies on onAttach having already loaded rotateAnimation, which holds because a
        // fragment attaches before its view is created.
        backgroundView.startAnimation(rotateAnimation);

        //挂断按钮
        cancelButton.setOnClickListener(new OutgoingCancelListener(this));

        dialText = (TextView) contentView.findViewById(ResourceUtils.getResIdID("conn_mt_dial_to_text"));

        // The name stays empty when the bundle carried neither a device nor a contact.
        String name = "";

        // 呼叫的是终端，设置姓名；否则设置联系人头像和姓名
        if (device != null) {
            name = device.getDisplayName();
        } else {
            if (contactProfile != null) {
                // Without a profile picture the avatar view keeps its layout default.
                if( contactProfile.getProfilePicture() != null){
                    imageLoader.loadImage(CommonUtils.getImageHttpUri( contactProfile.getProfilePicture()),avatarView, 0);
                }
                name = contactProfile.getDisplayName();
            }
        }

        dialText.setText(name);

        // 终端头像
        if (device != null) {
            dialText.setText(name);
            // Swaps the profile picture for the device picture; for contact calls both views keep
            // their layout visibility.
            contentView.findViewById(ResourceUtils.getResIdID("profile_pic")).setVisibility(View.GONE);
            contentView.findViewById(ResourceUtils.getResIdID("nemo_pic")).setVisibility(View.VISIBLE);
        }

        return contentView;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        //结束取消动画
        backgroundView.clearAnimation();
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // Either key may be absent; the field is then null, and with both absent the screen shows
        // an empty name.
        contactProfile = (UserProfile) bundle.get("key_contact");
        device = (UserDevice) bundle.get("key_device");
    }

}
