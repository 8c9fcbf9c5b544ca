/*
 * A call toolbar that inflates one of two layouts chosen by setLayoutStatus, looks up its controls
 * by resource name and wires each one to a listener object built with this toolbar. Callers must
 * set the topology before using any view-backed method, because the views exist only after that
 * inflation. Mute, mute-video and buzzer flags are atomic fields that survive re-inflation, and
 * bindViews pushes them back through their setters. FECC buttons and a draggable pan call
 * executeFarEndCommand, which remembers the last direction code so that repeated start codes are
 * dropped. Changes to visibility play a fade-in or fade-out animation.
 */
package com.valvirex.openapi.activity.call;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.logging.AppLog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.utils.ResourceUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import api.types.RecordingState;

import com.valvirex.base.widget.CallRosterView;
import com.valvirex.base.widget.CallStatisticsView;

import java.util.concurrent.atomic.AtomicBoolean;

public class Toolbar extends RelativeLayout {

	private ViewGroup toolbarRightLayout;
	private ViewGroup toolbarTopLayout;

	private Button rosterBtn;
	private Button saveDumpBtn;
	private Button statsBtn;

	/**
	 * Must be set before any FECC, recording or mute-video action, since those call it without a
	 * null check.
	 */
	CallActionCallback actionListener;

	private AtomicBoolean buzzerState = new AtomicBoolean(false);
	ImageButton endcallBtn;

	private ImageButton muteBtn;
	
	private AtomicBoolean muteState = new AtomicBoolean(false);
	private AtomicBoolean muteVideoState = new AtomicBoolean(false);

	/**
	 * Topology of the currently inflated layout; null until the first setLayoutStatus, and
	 * bindViews branches on it.
	 */
	private CallTopology layoutStatus;
	/**
	 * Set to true by setRecordingState for starting or acting states and to false for idle; other
	 * states leave it unchanged.
	 */
	boolean recording;
	private boolean publicNemo;
	/**
	 * Created lazily by playClickSound and reused for later clicks.
	 */
	private MediaPlayer cameraClickPlayer;

	ImageButton recordingBtn;
	private ImageButton captureBtn;

	private Button enableVoiceBtn;
	private ImageButton muteVideoBtn;
	private ImageButton buzzerBtn;

	private ImageButton addOtherBtn;

	CallRosterView rosterView;
	CallStatisticsView statisticsView;

	RelativeLayout topArea;

	// 是否可见
	boolean visible = false;

	// 是否显示FECC左右方向的操作按钮
	boolean feccHorizontal = false;
	// 是否显示FECC上下方向的操作按钮
	boolean feccVertical = false;

	private AlphaAnimation fadeInAnimation = null;
	private AlphaAnimation fadeOutAnimation = null;

	 RelativeLayout switchCameraLayout;
	ImageButton switchCameraBtn;
	ImageButton audioOnlyBtn;
	private ImageButton minimizeBtn;

	RelativeLayout switchSpeakerLayout;
	ImageButton switchSpeakerBtn;

	private RelativeLayout feccControl;
	private ImageView feccPan;
	ImageButton feccLeftBtn;
	ImageButton feccRightBtn;
	ImageButton feccUpBtn;
	ImageButton feccDownBtn;

	ImageView feccControlBg;
	ImageView feccControlBgLeft;
	ImageView feccControlBgRight;
	ImageView feccControlBgUp;
	ImageView feccControlBgDown;

	int mode;

	boolean audioOnly = false;

	boolean toolbarEnabled = true;

	/**
	 * Last FECC direction sent through executeFarEndCommand; 14 is the idle value, and 12, 13, 20 and 21 are
	 * the start codes that bindFeccButtons gives each direction.
	 */
	private int layoutMode = 14;

	/**
	 * Only the fade animations are built here. No layout is inflated, so every view field stays
	 * null until setLayoutStatus inflates one and calls bindViews.
	 */
	public Toolbar(Context context) {
		super(context);
		initAnimations();
	}

	public Toolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimations();
	}

	/**
	 * Returns the coordinate the pan slides to for a direction. Left and up use the button's own x
	 * or y, while right and down subtract the button's width or height. Example: a right button at
	 * x=200 with width 40 gives 160. Any other button, null included, gives 0.
	 */
	private float getFeccButtonOffset(ImageButton button) {
		float result = 0;
		if (button == feccRightBtn) {
			result = feccRightBtn.getX() - feccRightBtn.getWidth();
		} else if (button == feccLeftBtn) {
			result = feccLeftBtn.getX();
		} else if (button == feccUpBtn) {
			result = feccUpBtn.getY();
		} else if (button == feccDownBtn) {
			result = feccDownBtn.getY() - feccDownBtn.getHeight();
		}
		return result;
	}

	/**
	 * Sends a FECC code through actionListener and stores it in layoutMode. A start code (12, 13,
	 * 20 or 21) equal to the last one is dropped without updating layoutMode. Code 14 is only sent
	 * when a direction is active: after 12 or 13 it goes out as 14, and after 20 or 21 it is
	 * rewritten to 24, which is also what gets stored, so a second 14 then sends nothing. Any
	 * other code is always sent and stored.
	 */
	final void executeFarEndCommand(int modeValue) {
		if(modeValue==14){
			if(layoutMode==12||layoutMode==13){
				actionListener.onAction(modeValue, null);
			}
			if(layoutMode==20||layoutMode==21){
				modeValue=24;
				actionListener.onAction(modeValue, null);	
			}
		}else{
			if(modeValue ==12 || modeValue ==13||modeValue ==20||modeValue ==21){
				if(modeValue==layoutMode){
					return;
				}
			}
			actionListener.onAction(modeValue, null);	
		}
		layoutMode=modeValue;
	}

	/**
	 * The touch listener feeds every touch on the button into a GestureDetector whose listener
	 * carries this button's start and stop codes.
	 */
	private void bindFeccButton(ImageButton button, final int startAction, final int stopAction) {
		final GestureDetector detector = new GestureDetector(button.getContext(), new ToolbarGestureListener(this, startAction, button, stopAction));
		button.setOnTouchListener(new ToolbarTouchListener(this, detector));
	}

	/**
	 * No-op when the button is null, as for views absent from the inflated layout.
	 */
	private void setButtonImage(ImageButton button, int imageResourceValue, boolean value) {
		if (button == null) {
			return;
		}
		button.setImageResource(imageResourceValue);
	}

	private void bindFeccPan(ImageView feccBg, final ImageView feccPan) {
		feccBg.setLongClickable(true);
		feccBg.setOnTouchListener(new ToolbarDragListener(this, feccBg, feccPan));
	}

	/**
	 * Slides the pan to the button's offset over 100 ms, shows that direction's highlight and
	 * hides the neutral background; resetFeccPan undoes all three. The button must be one of the
	 * four FECC buttons, since an animator is only created for them.
	 */
	final void showFeccArrow(ImageButton button) {
		float position = getFeccButtonOffset(button);
		ObjectAnimator animator = null;
		if (button == feccLeftBtn) {
			feccControlBgLeft.setVisibility(View.VISIBLE);
			animator = ObjectAnimator.ofFloat(feccPan, "x", position);
		} else if (button == feccRightBtn) {
			feccControlBgRight.setVisibility(View.VISIBLE);
			animator = ObjectAnimator.ofFloat(feccPan, "x", position);
		} else if (button == feccUpBtn) {
			feccControlBgUp.setVisibility(View.VISIBLE);
			animator = ObjectAnimator.ofFloat(feccPan, "y", position);
		} else if (button == feccDownBtn) {
			feccControlBgDown.setVisibility(View.VISIBLE);
			animator = ObjectAnimator.ofFloat(feccPan, "y", position);
		}
		animator.setDuration(100);
		animator.start();
		feccControlBg.setVisibility(View.INVISIBLE);
	}

	/**
	 * Animates the pan from its layout position to the offset and back within 200 ms, so it ends
	 * where it started; the animator listener receives the same button.
	 */
	final void bounceFeccPan(ImageButton button) {
		float position = this.getFeccButtonOffset(button);
		ObjectAnimator animator = null;
		if (button == feccLeftBtn) {
			animator = ObjectAnimator.ofFloat(feccPan, "x", feccPan.getLeft(), position, feccPan.getLeft());
			animator.setDuration(200);
		} else if (button == feccRightBtn) {
			animator = ObjectAnimator.ofFloat(feccPan, "x", feccPan.getLeft(), position, feccPan.getLeft());
			animator.setDuration(200);
		} else if (button == feccUpBtn) {
			animator = ObjectAnimator.ofFloat(feccPan, "y", feccPan.getTop(), position, feccPan.getTop());
			animator.setDuration(200);
		} else if (button == feccDownBtn) {
			animator = ObjectAnimator.ofFloat(feccPan, "y", feccPan.getTop(), position, feccPan.getTop());
			animator.setDuration(200);
		}
		animator.addListener(new ToolbarIconAnimatorListener(this, button));
		animator.start();
	}

	private void initAnimations() {
		// 初始化淡入动画
		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setDuration(150);

		// Fill-after keeps the view at alpha 0 once the fade-out finishes, so it stays unseen even
		// though setVisible never sets INVISIBLE or GONE itself.
		fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setDuration(300);
		fadeOutAnimation.setFillEnabled(true);
		fadeOutAnimation.setFillAfter(true);
		fadeOutAnimation.setAnimationListener(new ToolbarAnimationListener(this));
	}

	/**
	 * Callable only after bindViews, which looks up these three buttons for every topology that
	 * inflates a layout.
	 */
	final void showStatsAndRosterButtons() {
		statsBtn.setVisibility(View.VISIBLE);
		rosterBtn.setVisibility(View.VISIBLE);
		saveDumpBtn.setVisibility(View.VISIBLE);
	}

	// 查找控件并绑定点击事件
	private void bindViews() {
		// IDs are resolved by resource name at run time, so this must run right after inflation; a
		// name the layout lacks leaves that field null.
		toolbarTopLayout = (ViewGroup) this.findViewById(ResourceUtils.getResIdID("toolbar_top_layout"));
		toolbarRightLayout = (ViewGroup) this.findViewById(ResourceUtils.getResIdID("toolbar_right_layout"));


		statsBtn = (Button) findViewById(ResourceUtils.getResIdID("stats_btn"));
		rosterBtn = (Button) findViewById(ResourceUtils.getResIdID("roster_btn"));
		saveDumpBtn = (Button) findViewById(ResourceUtils.getResIdID("save_dump"));

		// These three buttons are bound before the topology branch, so the OBSERVER layout gets
		// these and no others.
		statsBtn.setOnClickListener(new ToolbarShowPanelListener(this));
		rosterBtn.setOnClickListener(new ShowToolbarMenuListener(this));
		saveDumpBtn.setOnClickListener(new MuteToolbarListener(this));

		// Landscape layout with the full control set: FECC, recording, capture, buzzer, add-other,
		// minimize, speaker and camera switching.
		if (layoutStatus == CallTopology.SVC_OR_HARD) {
			topArea = (RelativeLayout) this.findViewById(ResourceUtils.getResIdID("top_area"));
			enableVoiceBtn = (Button) findViewById(ResourceUtils.getResIdID("enable_voice"));
			switchCameraLayout = (RelativeLayout) this.findViewById(ResourceUtils.getResIdID("switch_camera_layout"));
			switchCameraBtn = (ImageButton) findViewById(ResourceUtils.getResIdID("switch_camera"));
			audioOnlyBtn = (ImageButton) findViewById(ResourceUtils.getResIdID("audio_only_btn"));
			minimizeBtn = (ImageButton) findViewById(ResourceUtils.getResIdID("minimize_btn"));
			switchSpeakerLayout = (RelativeLayout) this.findViewById(ResourceUtils.getResIdID("switch_speaker_layout"));
			switchSpeakerBtn = (ImageButton) findViewById(ResourceUtils.getResIdID("switch_speaker"));
			feccLeftBtn = (ImageButton) findViewById(ResourceUtils.getResIdID("fecc_left"));
			feccRightBtn = (ImageButton) findViewById(ResourceUtils.getResIdID("fecc_right"));
			feccUpBtn = (ImageButton) findViewById(ResourceUtils.getResIdID("fecc_up"));
			feccDownBtn = (ImageButton) findViewById(ResourceUtils.getResIdID("fecc_down"));
			feccControl = (RelativeLayout) this.findViewById(ResourceUtils.getResIdID("fecc_control"));
			feccControlBg = (ImageView) findViewById(ResourceUtils.getResIdID("fecc_control_bg"));
			feccControlBgLeft = (ImageView) findViewById(ResourceUtils.getResIdID("fecc_control_bg_left"));
			feccControlBgRight = (ImageView) findViewById(ResourceUtils.getResIdID("fecc_control_bg_right"));
			feccControlBgUp = (ImageView) findViewById(ResourceUtils.getResIdID("fecc_control_bg_up"));
			feccControlBgDown = (ImageView) findViewById(ResourceUtils.getResIdID("fecc_control_bg_down"));
			feccPan = (ImageView) findViewById(ResourceUtils.getResIdID("fecc_pan"));
			recordingBtn = (ImageButton) findViewById(ResourceUtils.getResIdID("recording_btn"));
			captureBtn = (ImageButton) findViewById(ResourceUtils.getResIdID("capture_btn"));
			muteBtn = (ImageButton) findViewById(ResourceUtils.getResIdID("mute_btn"));
			endcallBtn = (ImageButton) findViewById(ResourceUtils.getResIdID("endcall_btn"));
			muteVideoBtn = (ImageButton) findViewById(ResourceUtils.getResIdID("mute_video_btn"));
			buzzerBtn = (ImageButton) findViewById(ResourceUtils.getResIdID("buzzer_btn"));
			addOtherBtn = (ImageButton) findViewById(ResourceUtils.getResIdID("addother_btn"));

			bindFeccButtons();
			enableVoiceBtn.setOnClickListener(new ToolbarEnableVoiceListener(this));
			endcallBtn.setOnClickListener(new DisableToolbarButtonListener(this));
			// Reapplies the stored mute flag to the freshly inflated button, so its icon matches
			// the state kept across re-inflation.
			setMuteState(muteState.get());
			muteBtn.setOnClickListener(new ToolbarResetListener(this));
			setMuteVideoState(muteVideoState.get());
			muteVideoBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Code 9 goes straight to the callback; the stored mute-video flag only
					// changes through setMuteVideoState.
					actionListener.onAction(9, null);
				}
			});
			minimizeBtn.setOnClickListener(new ToolbarMinimizeListener(this));

			// Only restores the atomic flag; no buzzer icon is set.
			setBuzzerState(buzzerState.get());
			buzzerBtn.setOnClickListener(new ToolbarBuzzerListener(this));
			addOtherBtn.setOnClickListener(new ToolbarOpenMenuListener(this));
			recordingBtn.setOnClickListener(new ToolbarToggleListener(this));
			captureBtn.setOnClickListener(new ToolbarCaptureListener(this));
			switchCameraBtn.setOnClickListener(new ToolbarEnableOnceListener(this));
			audioOnlyBtn.setOnClickListener(new ToolbarAudioOnlyListener(this));
			switchSpeakerBtn.setOnClickListener(new ToolbarSpeakerListener(this));
		} else if (layoutStatus == CallTopology.P2P_NO_HARD) {
			recordingBtn = null;
			captureBtn = null;
			feccLeftBtn = null;
			feccRightBtn = null;
			feccControl = null;
			feccControlBgRight = null;
			feccControlBgLeft = null;
			switchCameraBtn = (ImageButton) findViewById(ResourceUtils.getResIdID("switch_camera"));
			muteBtn = (ImageButton) findViewById(ResourceUtils.getResIdID("mute_btn"));
			endcallBtn = (ImageButton) findViewById(ResourceUtils.getResIdID("endcall_btn"));
			topArea = (RelativeLayout) this.findViewById(ResourceUtils.getResIdID("top_area"));
			enableVoiceBtn = (Button) findViewById(ResourceUtils.getResIdID("enable_voice"));
			enableVoiceBtn.setOnClickListener(new ToolbarDismissListener(this));
			endcallBtn.setOnClickListener(new ToolbarHangupListener(this));
			setMuteState(muteState.get());
			muteBtn.setOnClickListener(new ToolbarP2pMuteListener(this));
			setMuteVideoState(muteVideoState.get());
			switchCameraBtn.setOnClickListener(new ToolbarRedialListener(this));
		}
		// Bound after both branches, so the long-press works in either layout that defines a mute
		// button.
		if (muteBtn != null) {
			muteBtn.setOnLongClickListener(new ToolbarLongPressListener(this));
		}
	}

	/**
	 * Setting x to getLeft() and y to getTop() returns the pan to its layout position, which
	 * zeroes any translation left by showFeccArrow. Both axes animate at once over 100 ms. Then
	 * the neutral background returns and all four direction highlights are set GONE.
	 */
	final void resetFeccPan() {
		float x = feccPan.getLeft();
		float y = feccPan.getTop();
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(feccPan, "x", x);
		animatorX.setDuration(100);
		animatorX.start();
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(feccPan, "y", y);
		animatorY.setDuration(100);
		animatorY.start();
		feccControlBg.setVisibility(View.VISIBLE);
		feccControlBgUp.setVisibility(View.GONE);
		feccControlBgDown.setVisibility(View.GONE);
		feccControlBgRight.setVisibility(View.GONE);
		feccControlBgLeft.setVisibility(View.GONE);
	}

	/**
	 * Start and stop codes per direction are: left 12/15, right 13/16, up 20/22 and down 21/23.
	 * The start codes are the ones executeFarEndCommand deduplicates. Only the landscape branch of
	 * bindViews calls this.
	 */
	private void bindFeccButtons() {
		bindFeccButton(feccLeftBtn, 12, 15);
		bindFeccButton(feccRightBtn, 13, 16);
		bindFeccButton(feccUpBtn, 20, 22);
		bindFeccButton(feccDownBtn, 21, 23);
		bindFeccPan(feccControlBg, feccPan);
	}

	/**
	 * Code 5 is sent before the icon is reset; this method leaves the recording flag unchanged.
	 */
	final void stopRecording() {
		actionListener.onAction(5, null);
		setButtonImage(this.recordingBtn, ResourceUtils.getResDrawableID("ic_toolbar_recording"), false);
	}

	/**
	 * Silent when the notification stream volume is 0. The player is created once from a fixed
	 * system path and then reused. MediaPlayer.create returns null on failure, in which case
	 * nothing plays and creation is tried again on the next call.
	 */
	final void playClickSound() {
		AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		if (volume == 0) {
			return;
		}
		if (this.cameraClickPlayer == null) {
			this.cameraClickPlayer = MediaPlayer.create(getContext(), Uri.parse("/system/media/audio/ui/camera_click.ogg"));
		}
		if (this.cameraClickPlayer != null) {
			this.cameraClickPlayer.start();
		}
	}

	/**
	 * Switches icon and background together so the pressed look matches the state; needs
	 * audioOnlyBtn, which only the landscape layout binds.
	 */
	final void setAudioOnlyState(boolean audioOnlyState) {
		if (audioOnlyState) {
			setButtonImage(this.audioOnlyBtn, ResourceUtils.getResDrawableID("ic_toolbar_audio_only_pressed"), audioOnlyState);
			this.audioOnlyBtn.setBackgroundResource(ResourceUtils.getResDrawableID("bg_toolbar_only_white_pressed"));
		} else {
			setButtonImage(this.audioOnlyBtn, ResourceUtils.getResDrawableID("ic_toolbar_audio_only"), audioOnlyState);
			this.audioOnlyBtn.setBackgroundResource(ResourceUtils.getResDrawableID("bg_toolbar_white"));
		}
	}

	public void enableSwitchCameraButton() {
		this.switchCameraBtn.setEnabled(true);
	}

	/**
	 * The roster starts INVISIBLE, and its close listener is built with this toolbar.
	 */
	public void setRosterView(CallRosterView rV) {
		this.rosterView = rV;
		this.rosterView.setOnCloseListener(new ToolbarMenuCloseListener(this));
		this.rosterView.setVisibility(View.INVISIBLE);
	}

	/**
	 * The statistics panel starts INVISIBLE, and its close listener is built with this toolbar.
	 */
	public void setStatisticsView(CallStatisticsView sV) {
		this.statisticsView = sV;
		this.statisticsView.setOnCloseListener(new ToolbarPanelCloseListener(this));
		this.statisticsView.setVisibility(View.INVISIBLE);
	}

	/**
	 * The flags are stored even when the buttons are absent. Hidden directions use GONE, so they
	 * take no space in the layout.
	 */
	public void setFeccDirectionVisible(boolean horizontal, boolean vertical) {
		this.feccHorizontal = horizontal;
		this.feccVertical = vertical;
		if (this.feccHorizontal) {
			if (feccLeftBtn != null) {
				feccLeftBtn.setVisibility(View.VISIBLE);
			}
			if (feccRightBtn != null) {
				feccRightBtn.setVisibility(View.VISIBLE);
			}
		} else {
			if (feccLeftBtn != null) {
				feccLeftBtn.setVisibility(View.GONE);
			}
			if (feccRightBtn != null) {
				feccRightBtn.setVisibility(View.GONE);
			}
		}

		if (this.feccVertical) {
			if (feccUpBtn != null) {
				feccUpBtn.setVisibility(View.VISIBLE);
			}
			if (feccDownBtn != null) {
				feccDownBtn.setVisibility(View.VISIBLE);
			}
		} else {
			if (feccUpBtn != null) {
				feccUpBtn.setVisibility(View.GONE);
			}
			if (feccDownBtn != null) {
				feccDownBtn.setVisibility(View.GONE);
			}
		}
	}

	public boolean isRecording() {
		return this.recording;
	}

	public void hide() {
		this.setVisible(false);
	}

	public boolean getBuzzerState() {
		return this.buzzerState.get();
	}

	public boolean getMuteState() {
		return this.muteState.get();
	}
	

	
	public boolean getMuteVideoState() {
		return this.muteVideoState.get();
	}

	public CallRosterView getRosterView() {
		return this.rosterView;
	}

	public CallStatisticsView getStatisticsView() {
		return this.statisticsView;
	}

	public boolean getVisible() {
		return this.visible;
	}

	public void setActionListener(CallActionCallback callActionCallback) {
		this.actionListener = callActionCallback;
	}

	/**
	 * Uses ImageView's 0–255 image alpha: 250 is nearly opaque when enabled and 50 is dimmed when
	 * disabled. A button the current layout did not bind makes this a no-op, and the other
	 * ButtonEnable setters follow the same pattern.
	 */
	public void setAddotherButtonEnable(boolean enable) {
		if (this.addOtherBtn != null) {
			if (enable) {
				this.addOtherBtn.setAlpha(250);
			} else {
				this.addOtherBtn.setAlpha(50);
			}
			this.addOtherBtn.setEnabled(enable);
		}
	}

	public void setAudioOnlyButtonEnable(boolean enable) {
		if (this.audioOnlyBtn != null) {
			if (enable) {
				this.audioOnlyBtn.setAlpha(250);
			} else {
				this.audioOnlyBtn.setAlpha(50);
			}
			this.audioOnlyBtn.setEnabled(enable);
		}
	}

	public void setBuzzerButtonEnable(boolean enable) {
		if (this.buzzerBtn != null) {
			if (enable) {
				this.buzzerBtn.setAlpha(250);
			} else {
				this.buzzerBtn.setAlpha(50);
			}
			this.buzzerBtn.setEnabled(enable);
		}
	}

	/**
	 * Stores the flag only; the buzzer button's image is not updated.
	 */
	public void setBuzzerState(boolean sate) {
		this.buzzerState.set(sate);
	}

	public void setCaptureButtonEnable(boolean enable) {
		if (this.captureBtn != null) {
			if (enable) {
				this.captureBtn.setAlpha(250);
			} else {
				this.captureBtn.setAlpha(50);
			}
			this.captureBtn.setEnabled(enable);
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the control's space in the layout.
	 */
	public void setFECCButtonVisible(boolean visible) {
		if (this.feccControl != null) {
			this.feccControl.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Re-inflates only when the topology changes. OBSERVER inflates the landscape layout but binds
	 * only its statistics buttons; other unlisted values just record the topology and keep the
	 * current views.
	 */
	public void setLayoutStatus(CallTopology callTopology) {
		// The first non-null call always inflates, since the field starts null.
		if (this.layoutStatus != callTopology) {
			int res = 0;
			boolean flage = true;
			if (callTopology == CallTopology.P2P_NO_HARD) {
				res = ResourceUtils.getResLayoutID("conversation_toolbar_portrait");
			} else if (callTopology == CallTopology.SVC_OR_HARD || callTopology == CallTopology.OBSERVER) {
				res = ResourceUtils.getResLayoutID("conversation_toolbar_landscape");
			} else {
				flage = false;
			}
			// Stored before bindViews because bindViews branches on layoutStatus.
			this.layoutStatus = callTopology;
			if (flage) {
				AppLog.info("NEMO_UI", "Toolbar layout select by status: " + callTopology);
				// Old views are removed first so the new layout does not stack on them; inflating
				// with this as root attaches the result here.
				this.removeAllViews();
				View.inflate(getContext(), res, this);
				this.bindViews();
				this.invalidate();
			}

		}
		return;
	}

	/**
	 * Needs muteBtn bound, since the background call is not null-checked. Muted shows the muted
	 * icon on the pressed background.
	 */
	public void setMuteState(boolean state) {
		this.muteState.set(state);
		if (state) {
			setButtonImage(this.muteBtn, ResourceUtils.getResDrawableID("ic_toolbar_mic_muted"), false);
			this.muteBtn.setBackgroundResource(ResourceUtils.getResDrawableID("bg_toolbar_only_white_pressed"));
		} else {
			setButtonImage(this.muteBtn, ResourceUtils.getResDrawableID("ic_toolbar_mic"), true);
			this.muteBtn.setBackgroundResource(ResourceUtils.getResDrawableID("bg_toolbar_white"));
		}
	}
	
	/**
	 * Stores the flag only; no view is updated.
	 */
	public void setMuteVideoState(boolean state) {
		this.muteVideoState.set(state);
	}


	public void setPublicNemo(boolean isPublicNem) {
		this.publicNemo = isPublicNem;
	}

	public void setRecordButtonEnable(boolean enable) {
		if (this.recordingBtn != null) {
			if (enable) {
				this.recordingBtn.setAlpha(250);
			} else {
				this.recordingBtn.setAlpha(50);
			}
			this.recordingBtn.setEnabled(enable);
		}
	}

	/**
	 * Null is ignored. Any non-null state re-enables the button. Starting and acting both show the
	 * active icon and set recording, idle restores the normal icon and clears it, and any other
	 * state changes nothing else.
	 */
	public void setRecordingState(RecordingState recordState) {
		if (recordState != null) {
			AppLog.info("NEMO_UI", "Toolbar setRecordingState recordingState " + recordState);
			if (this.recordingBtn != null) {
				this.recordingBtn.setEnabled(true);
				switch (recordState) {
				case RECORDING_STATE_ACTING:
				case RECORDING_STATE_STARTING:
					Toolbar.this.setButtonImage(recordingBtn, ResourceUtils.getResDrawableID("ic_toolbar_recording_ing"),
							true);
					recording = true;
					break;
				case RECORDING_STATE_IDLE:
					Toolbar.this.setButtonImage(recordingBtn, ResourceUtils.getResDrawableID("ic_toolbar_recording"),
							false);
					recording = false;
					break;
				default:
					break;

				}
			}
		}

	}

	public void setSwitchCameraButtonEnable(boolean enable) {
		if (this.switchCameraBtn != null) {
			if (enable) {
				this.switchCameraBtn.setAlpha(250);
			} else {
				this.switchCameraBtn.setAlpha(50);
			}
			this.switchCameraBtn.setEnabled(enable);
		}
	}

	public void setSwitchSpeakerButtonEnable(boolean enable) {
		if (switchSpeakerBtn != null) {
			if (enable) {
				this.switchSpeakerBtn.setAlpha(250);
			} else {
				this.switchSpeakerBtn.setAlpha(50);
			}
			this.switchSpeakerBtn.setEnabled(enable);
		}
	}

	/**
	 * True selects the plain icon on the white background, and false selects the pressed icon on
	 * the pressed background; needs switchSpeakerBtn bound.
	 */
	public void setToolbarSpeakerOnState(boolean state) {
		if (state) {
			setButtonImage(this.switchSpeakerBtn, ResourceUtils.getResDrawableID("ic_svc_toolbar_switch_speaker"),
					state);
			this.switchSpeakerBtn.setBackgroundResource(ResourceUtils.getResDrawableID("bg_toolbar_white"));
		} else {
			setButtonImage(this.switchSpeakerBtn,
					ResourceUtils.getResDrawableID("ic_svc_toolbar_switch_speaker_pressed"), state);
			this.switchSpeakerBtn.setBackgroundResource(ResourceUtils.getResDrawableID("bg_toolbar_only_white_pressed"));
		}
	}

	/**
	 * INVISIBLE keeps the area's space; this is a no-op when the layout has no top area.
	 */
	public void setTopAreaVisible(boolean visible) {
		if (this.topArea != null) {
			this.topArea.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	// 设置是否可见
	public void setVisible(boolean visible) {
		// A call with the current value does nothing, so an animation is never restarted. Showing
		// sets VISIBLE first so the fade-in can be seen; hiding relies on the fade-out's
		// fill-after to leave the toolbar transparent.
		if (this.visible != visible) {
			// 控制可见
			this.visible = visible;
			if (this.visible) {
				this.setVisibility(View.VISIBLE);
			}
			// 启动动画
			this.startAnimation(visible ? this.fadeInAnimation : this.fadeOutAnimation);
		}
	}
}
