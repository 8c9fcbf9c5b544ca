/*
 * A status bar that inflates its own layout on construction, turns video status codes into a
 * message and fades itself in or out. showVideoStatus picks the text and visibility for a code and
 * records it, and setVisible runs a fade only when the shown state changes.
 */
package com.valvirex.openapi.activity.call;

import android.content.Context;
import android.util.AttributeSet;
import android.utils.ResourceUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VideoStatusBar extends RelativeLayout {

	private TextView statusText;

	// 是否可见
	private boolean statusBarShown = false;

	private AlphaAnimation fadeInAnimation = null;

	private AlphaAnimation fadeOutAnimation = null;
	
	private int status;

	public VideoStatusBar(Context context) {
		super(context);
		this.initViews();
	}

	public VideoStatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews();
	}

	private void initAnimations() {
		// 初始化淡入动画
		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setDuration(150);
		// 初始化淡出动画
		fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setDuration(300);
		fadeOutAnimation.setFillEnabled(true);
		fadeOutAnimation.setFillAfter(true);
		fadeOutAnimation.setAnimationListener(new VideoStatusBarHideListener(this));
	}

	/**
	 * The text view lookup must follow inflation. Animations are built here so that setVisible has
	 * them before any status arrives.
	 */
	public void initViews() {
		View.inflate(getContext(), ResourceUtils.getResLayoutID("conversation_videostatus_bar"), this);
		this.statusText = (TextView) findViewById(ResourceUtils.getResIdID("video_status_text"));
		this.initAnimations();
	}

	/**
	 * The normal code hides the bar if it is shown, and any other code shows it. Known codes set
	 * their message, with the local Wi-Fi code reusing the network-error text, while an
	 * unrecognised code keeps the previous text. The code is stored in every case.
	 */
	public void showVideoStatus(int status) {
		if(status == VideoStatus.VIDEO_STATUS_NORMAL.getStatus()){
			if(isStatusBarShown()){
				this.setVisible(false);
			}
		} else{
			if(status == VideoStatus.VIDEO_STATUS_LOW_AS_LOCAL_BW.getStatus()){
				statusText.setText(ResourceUtils.getResStringID("video_status_as_low_local_bw"));
			} else if(status == VideoStatus.VIDEO_STATUS_LOW_AS_LOCAL_HARDWARE.getStatus()){
				statusText.setText(ResourceUtils.getResStringID("video_status_as_low_local_hardware"));
			} else if(status == VideoStatus.VIDEO_STATUS_LOW_AS_REMOTE.getStatus()){
				statusText.setText(ResourceUtils.getResStringID("video_status_as_low_local_remote"));
			} else if(status == VideoStatus.VIDEO_STATUS_NETWORK_ERROR.getStatus()){
				statusText.setText(ResourceUtils.getResStringID("video_status_network_error"));
			} else if(status == VideoStatus.VIDEO_STATUS_LOCAL_WIFI_ISSUE.getStatus()){
				statusText.setText(ResourceUtils.getResStringID("video_status_network_error"));
			}
			if(!this.isStatusBarShown()){
				this.setVisible(true);
			}
		}
		this.status = status;
	}

	
	public boolean isStatusBarShown() {
		return statusBarShown;
	}

	public int getCurrentVideoStatus() {
		return status;
	}
	
	/**
	 * Changes the stored code without touching the text or visibility.
	 */
	public void setCurrentVideoStatus(int videostatus) {
		this.status =videostatus;
	}

	// 设置是否可见
	public void setVisible(boolean visible) {
		// Acts only on a change. As in Toolbar, hiding leaves visibility unchanged, and the
		// fade-out's fill-after keeps the bar transparent.
		if (this.statusBarShown!= visible) {
			// 控制可见
			this.statusBarShown= visible;
			if (this.statusBarShown) {
				this.setVisibility(View.VISIBLE);
			}
			// 启动动画
			this.startAnimation(visible ? this.fadeInAnimation : this.fadeOutAnimation);
		}
	}

}
