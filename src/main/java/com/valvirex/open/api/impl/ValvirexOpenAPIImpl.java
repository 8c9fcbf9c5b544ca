/*
 * Implements the public call API as a single shared instance that drives a bound remote service
 * and turns its asynchronous replies into listener callbacks. init must run first: it sets up
 * shared utilities and starts and binds the service, and the connection callback then stores the
 * service proxy and a messenger. makeCallMeeting and makeCallNemo check their input and store the
 * number, password, user and call type in fields. They then log out and log in, either with a
 * login response built from the user or by creating a temporary user. Replies arrive through
 * MessageHandler at the handler methods at the end, which read those fields to look up the number,
 * check a meeting password and finally start CallActivity.
 */
package com.valvirex.open.api.impl;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.logging.AppLog;
import android.logging.LogPaths;
import android.os.Build;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.utils.BaseUtils;
import android.utils.DeviceInfoUtils;
import android.utils.ResourceUtils;
import android.utils.Signature;
import android.utils.imagecache.ImageLoader;

import api.business.LoginParams;
import api.intent.CallIntent;
import api.intent.IntentActions;
import api.prefs.CpuInfoStore;
import api.types.CallMode;
import api.types.CallState;
import api.types.PeerType;
import api.types.RemoteUri;

import app.sdk.SdkClient;

import com.valvirex.open.api.ValvirexListener;
import com.valvirex.open.api.ValvirexOpenAPI;
import com.valvirex.open.api.ValvirexStartExtActivity;
import com.valvirex.open.api.exception.ValvirexException;
import com.valvirex.open.api.model.CreateMeetingParam;
import com.valvirex.open.api.model.Meeting;
import com.valvirex.open.api.model.Nemo;
import com.valvirex.open.api.model.OpenApiConf;
import com.valvirex.open.api.model.OpenApiUser;
import com.valvirex.open.api.model.Result;
import com.valvirex.open.api.model.Settings;
import com.valvirex.open.api.model.User;
import com.valvirex.openapi.aidl.IOpenApiService;
import com.valvirex.openapi.activity.call.CallActivity;
import com.valvirex.openapi.types.Uris;
import com.valvirex.openapi.util.AlertUtil;
import com.valvirex.openapi.util.CharacterUtils;
import module.network.ConnectivityReceiver;

import rest.data.LoginResponse;
import rest.data.UserDevice;
import rest.data.UserProfile;
import rest.data.po.CallUrlInfoRestData;

import util.AppContextUtils;

import vulture.module.call.sdk.CallSdkJni;

public class ValvirexOpenAPIImpl implements ValvirexOpenAPI {

	/**
	 * Prefix used by MessageHandler and by this class in log lines.
	 */
	static final String TAG = ValvirexOpenAPI.class.getSimpleName();
	
	/**
	 * volatile lets the unlocked first check in getInstance see a fully built instance.
	 */
	private static volatile ValvirexOpenAPIImpl instance;
	
	/**
	 * Set through setStartExtActivity and called by MessageHandler when message 3044 arrives.
	 */
	ValvirexStartExtActivity mStartExtActivity;

	/**
	 * Written only by ServiceConnectionImpl. It is null until the asynchronous binding connects
	 * and again after it drops, and the make-call methods report a failure while it is null.
	 */
	IOpenApiService mService = null;
	/**
	 * Registered with the service in onServiceConnected so that service replies are delivered to
	 * MessageHandler.
	 */
	Messenger mMessenger = null;

	/**
	 * Replaced by the settings in init. It chooses the server address and is passed into generated
	 * login responses.
	 */
	private boolean debug = true;
	/**
	 * When true the caller must supply an id and a security key. When false, a temporary user is
	 * created from the display name.
	 */
	private boolean isLoginMode;
	private ValvirexListener listener;
	private Context mContext;
	private String extId;
	private User me;
	/**
	 * One connection object is created with the instance and reused by doBindService.
	 */
	private ServiceConnection servConn = new ServiceConnectionImpl(this);
	private ImageLoader imgLoader;
	/**
	 * Set at the very start of each make-call method, even when the call then fails validation.
	 * Reply handlers read it to choose which listener callback receives a failure.
	 */
	private CallType callType;

	/**
	 * Built at the end of init from the package name, an underscore and the signing fingerprint,
	 * so it holds its initial value before init runs.
	 */
	public static String wrappedAppID = "";
	/**
	 * callNumber and the fields below hold the state of one call attempt. A new make-call
	 * overwrites them, so replies that arrive late are read against the newest call.
	 */
	private String callNumber;
	/**
	 * Built in handleCallUrlResponse and kept so that handleCheckCloudMeetingPasswordResponse can
	 * dial it once the password is accepted.
	 */
	private UserDevice destDevice;
	/**
	 * Stored when the temporary-user reply succeeds, then used to log in.
	 */
	private OpenApiUser tempUser;
	private Meeting tempconf;
	private String meetingPassword;

	private ValvirexOpenAPIImpl() {
	}

	/**
	 * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
	 * the inner check stops two threads that both saw null from creating two instances.
	 */
	public static ValvirexOpenAPIImpl getInstance() {

		if (instance == null) {
			synchronized (ValvirexOpenAPIImpl.class) {
				if (instance == null) {
					instance = new ValvirexOpenAPIImpl();
				}
			}
		}

		return instance;
	}

	@Override
	public void init(Context mContext, ValvirexListener listener, Settings settings) throws RuntimeException {
		this.mContext = mContext;
		this.extId = settings.getExtID();
		this.debug = settings.isDebug();
		this.isLoginMode = settings.isLoginMode();
		this.listener = listener;

		// The debug flag from settings chooses between the development and production server
		// address.
		Uris.setServerAddress(debug ? "dev.meetingcloud.example" : "www.meetingcloud.example");
		ResourceUtils.init(this.mContext);
		CallSdkJni.initNativeLibraries();
		LogPaths.configure(".ainemoapi.release", "com.valvirex.api.log", "openapi_logcat.log", "ainemoapi.zip");
		SdkClient.getInstance().initSdk("1.0");
		AppLog.setLogListener(this.mContext, SdkClient.getInstance());
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(this.mContext);
		Signature.init(this.mContext.getPackageResourcePath());
		AppContextUtils.init(this.mContext.getApplicationContext());
		DeviceInfoUtils.init(this.mContext.getApplicationContext());
		AlertUtil.init(this.mContext.getApplicationContext());
		Intent serviceIntent = new Intent(IntentActions.Service.getNemoService(mContext));
		// Started as well as bound, so the service keeps running apart from this binding. The
		// implicit action is made explicit first because the platform refuses implicit service
		// intents; a service that does not resolve to exactly one match is neither started nor
		// bound.
		Intent resolvedIntent = ConnectivityReceiver.resolveServiceIntent(mContext, serviceIntent);
		if (resolvedIntent != null) {
			mContext.startService(new Intent(resolvedIntent));
		}

		doBindService();
		Signature.init(this.mContext.getPackageResourcePath());
		// The result is the package name and the fingerprint joined by "_", for example a package
		// com.demo.app gives "com.demo.app_" followed by the fingerprint.
		wrappedAppID = mContext.getPackageName() + "_" + Signature.getFingerprint();
		AppLog.info(TAG, "init ok, package: " + wrappedAppID + ", settings: " + settings.toString());
	}

	public IOpenApiService getAIDLService() {
		return mService;
	}

	@Override
	public void makeCallMeeting(Meeting meeting, User me) {
		callType = CallType.MEETING;
		
		if (meeting == null || BaseUtils.isEmpty(meeting.getNumber())) {
			AppLog.info( "callNumber is null or empty");
			if (listener != null) {
				listener.onMakeCallMeetingResult(meeting, new Result(0, "callNumber is null or empty"));
			}
			return;
		}
		
		// In login mode the id must be positive and the security key non-empty, so a user with id
		// 0 is rejected. Otherwise only a display name is required.
		if (isLoginMode) {
			if (me == null || me.getId() <= 0 || BaseUtils.isEmpty(me.getSecurityKey())) {
				AppLog.info("me is null or id is 0or securityKey is empty ");
				if (listener != null) {
					listener.onMakeCallMeetingResult(meeting, new Result(0, "me is null or id is 0or securityKey is empty "));
				}
				return;
			}
		} else {
			if (me == null || BaseUtils.isEmpty(me.getDisplayName())) {
				AppLog.info("me is null or displayName is empty ");
				if (listener != null) {
					listener.onMakeCallMeetingResult(meeting, new Result(0, "me is null or displayName is empty "));
				}
				return;
			}
		}

		this.callNumber = meeting.getNumber();
		// The password is normalised with BaseUtils.toStr and an empty default. makeCallDevice
		// appends it to the call URL only when it is not empty.
		this.meetingPassword = BaseUtils.toStr(meeting.getPassword(), "");
		this.me = me;

		// Clears any previous session before the new identity is set. A failed logout is ignored
		// on purpose so the call still proceeds. If the service is not connected yet, a failed
		// result is reported instead.
		if (getAIDLService() == null) {
			AppLog.info("aidl service is not connected");
			if (listener != null) {
				listener.onMakeCallMeetingResult(meeting, new Result(0, "aidl service is not connected"));
			}
			return;
		}
		try {
			getAIDLService().logout();
		} catch (RemoteException e) {
		}

		// In login mode the service receives a login response built from the user. Otherwise
		// getTempUser asks the service to create a temporary account, and its reply (message 5001)
		// continues the flow.
		if (isLoginMode) {
			LoginResponse loginResponse = ValvirexOpenAPIHelper.generateLoginResponse(this.me, debug);
			AppLog.info(TAG, loginResponse.toString());
			try {
				getAIDLService().initLoginResponse(loginResponse);
			} catch (RemoteException e) {
				e.printStackTrace();
				if (listener != null) {
					listener.onMakeCallMeetingResult(meeting, new Result(0, "aidl exception when call init login response"));
				}
			}
		} else {
			getTempUser();
		}
	}

	@Override
	public void makeCallNemo(Nemo nemoNumber, User me) {
		callType = CallType.NEMO;
		
		if (nemoNumber == null || BaseUtils.isEmpty(nemoNumber.getNumber())) {
			AppLog.info("nemoNumber is null or empty");
			if (listener != null) {
				listener.onMakeCallNemoResult(nemoNumber, new Result(0, "nemoNumber is null or empty"));
			}
			return;
		}
		
		if (isLoginMode) {
			if (me == null || me.getId() <= 0 || BaseUtils.isEmpty(me.getSecurityKey())) {
				AppLog.info("me is null or id is 0or securityKey is empty ");
				if (listener != null) {
					listener.onMakeCallNemoResult(nemoNumber, new Result(0, "me is null or id is 0or securityKey is empty "));
				}
				return;
			}
		} else {
			if (me == null || BaseUtils.isEmpty(me.getDisplayName())) {
				AppLog.info("me is null or displayName is empty ");
				if (listener != null) {
					listener.onMakeCallNemoResult(nemoNumber, new Result(0, "me is null or displayName is empty "));
				}
				return;
			}
		}

		this.callNumber = nemoNumber.getNumber();
		this.me = me;

		if (getAIDLService() == null) {
			AppLog.info("aidl service is not connected");
			if (listener != null) {
				listener.onMakeCallNemoResult(nemoNumber, new Result(0, "aidl service is not connected"));
			}
			return;
		}
		try {
			getAIDLService().logout();
		} catch (RemoteException e) {
		}

		if (isLoginMode) {
			LoginResponse loginResponse = ValvirexOpenAPIHelper.generateLoginResponse(this.me, debug);
			AppLog.info(TAG, loginResponse.toString());
			try {
				getAIDLService().initLoginResponse(loginResponse);
			} catch (RemoteException e) {
				if (listener != null) {
					listener.onMakeCallNemoResult(nemoNumber, new Result(0, "aidl exception when call init login response"));
				}
			}
		} else {
			getTempUser();
		}
	}

	@Override
	public void createMeeting(CreateMeetingParam meeting) {
		try {
			getAIDLService().createConf(extId, meeting);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void hangup() {
		try {
			String callDisconnected = mContext.getString(ResourceUtils.getResStringID("call_disconnected"));
			getAIDLService().sdkDropCall(callDisconnected);
		} catch (RemoteException e) {
			e.printStackTrace();
		}		
	}

	// ------------------------------------------------
	//               start of Helper methods
	// ------------------------------------------------

	private void doBindService() {
		Intent serviceIntent = new Intent(IntentActions.Service.getNemoService(mContext));
		Intent resolvedIntent = ConnectivityReceiver.resolveServiceIntent(mContext, serviceIntent);
		if (resolvedIntent != null) {
			mContext.bindService(new Intent(resolvedIntent), servConn, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Called from onServiceConnected, so each reconnect registers a new handler and messenger with
	 * the service.
	 */
	final Messenger getMessenger() {
		return new Messenger(new MessageHandler(this));
	}

	/**
	 * The service's reply comes back as message 4601. Without a connected service nothing is sent,
	 * and no reply follows.
	 */
	private void checkCloudMeetingPassword(String meetingNumber, String password) {
		if (getAIDLService() != null) {
			try {
				getAIDLService().checkConferencePwd(meetingNumber, password);
			} catch (RemoteException e) {
				AppLog.error("aidl error", e);
			}
		}
	}
	/**
	 * Triggered by message 1000. Unlike the other service calls, a remote failure here is rethrown
	 * as ValvirexException on the handler thread.
	 */
	final void getCallUrlInfo() {
		try {
			getAIDLService().getCallUrlInfo(callNumber);
		} catch (RemoteException e) {
			throw new ValvirexException("aidl exception when call call url info");
		}
	}

	/**
	 * The display name is converted with CharacterUtils.toChineseHex before it is sent. The
	 * service's reply is handled as message 5001.
	 */
	private void getTempUser() {
		String displayName = this.me.getDisplayName();
		displayName = CharacterUtils.toChineseHex(displayName);

		try {
			getAIDLService().createTempUser(extId, displayName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reports false when the remote call throws.
	 */
	private boolean isInCall() {
		boolean isInCall = false;
		try {
			isInCall = getAIDLService().isInCall();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return isInCall;
	}

	/**
	 * Reports success to the listener before CallActivity is started. A virtual conference is
	 * dialled with a CONFNO URI made from the number, plus the password when there is one; any
	 * other device is dialled with a HARD URI made from its id.
	 */
	private void makeCallDevice(UserDevice destDevice, boolean isVirtualConference) {

		if (listener != null) {
			if (isVirtualConference) {
				listener.onMakeCallMeetingResult(new Meeting(callNumber, meetingPassword), Result.succeed());
			} else {
				listener.onMakeCallNemoResult(new Nemo(callNumber), Result.succeed());
			}
		}

		Intent i = new Intent(mContext, CallActivity.class);
		if (isVirtualConference) {
			String callUrl;
			if (!BaseUtils.isEmpty(meetingPassword)) {
				// For example, number "9001" with password "1234" gives "9001**1234".
				callUrl = callNumber + "**" + meetingPassword;
				CallIntent.putExtra(i, "intent.action.call.out_call",
						null,
						destDevice,
						PeerType.PeerType_Peer,
						CallMode.CallMode_AudioVideo,
						new RemoteUri(callUrl, api.call.CallType.CONFNO),
						"",
						"app_telephone");
			} else {
				CallIntent.putExtra(i, "intent.action.call.out_call",
						null,
						destDevice,
						PeerType.PeerType_Peer,
						CallMode.CallMode_AudioVideo,
						new RemoteUri(callNumber, api.call.CallType.CONFNO),
						"",
						"app_telephone");
			}
		} else {
			CallIntent.putExtra(i, "intent.action.call.out_call",
					null,
					destDevice,
					PeerType.PeerType_Peer,
					CallMode.CallMode_AudioVideo,
					new RemoteUri(String.valueOf(destDevice.getId()), api.call.CallType.HARD),
					"",
					"app_contact");
		}
		i.putExtra("isSvcOrHard", true);
		i.putExtra("isVirtualConference", isVirtualConference);
		// The display name from the lookup reply becomes the conference name shown by
		// CallActivity.
		i.putExtra("virtualConferenceName", destDevice.getDisplayName());
		// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an Activity,
		// such as the application context.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}

	/**
	 * Dials a device by its id with a NEMONO URI, using the same extras as the device path of
	 * makeCallDevice.
	 */
	private void makeCallNemoNo(UserDevice destDevice) {
		Intent i = new Intent(mContext, CallActivity.class);
		CallIntent.putExtra(i, "intent.action.call.out_call",
				null,
				destDevice,
				PeerType.PeerType_Peer,
				CallMode.CallMode_AudioVideo,
				new RemoteUri(String.valueOf(destDevice.getId()), api.call.CallType.NEMONO),
				"",
				"app_contact");
		i.putExtra("isSvcOrHard", true);
		i.putExtra("isVirtualConference", false);
		i.putExtra("virtualConferenceName", destDevice.getDisplayName());
		mContext.startActivity(i);
	}

	/**
	 * Dials a user profile by its id as a SOFT call and passes no device.
	 */
	private void makeCallUser(UserProfile user) {

		Intent i = new Intent(mContext, CallActivity.class);
		CallIntent.putExtra(i, "intent.action.call.out_call",
				user,
				null,
				PeerType.PeerType_Peer,
				CallMode.CallMode_AudioVideo,
				new RemoteUri(String.valueOf(user.getId()), api.call.CallType.SOFT),
				"",
				"app_telephone");
		mContext.startActivity(i);
	}


	/**
	 * Logs in with the temporary user's name and password, along with the CPU frequency, core
	 * count and name, and the device serial, marked as a soft device.
	 */
	private void TempUserLogin(OpenApiUser tempUser) {
		CpuInfoStore mCpuInfo = new CpuInfoStore(mContext);
		try {
			getAIDLService().login(
					new LoginParams(tempUser.getUserName(), tempUser.getPassword(), mCpuInfo.getCpuFrequency(), mCpuInfo.getCpuCoreCount(), mCpuInfo
							.getCpuName(), getSerialNumber(mContext), LoginParams.SOFT_DEVICE));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the telephony device id when the service is a TelephonyManager and the id is not empty,
	 * and Build.SERIAL otherwise.
	 */
	private String getSerialNumber(Context context) {
		String serialNumber = "";
		Object telephonyInfo = context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyInfo instanceof TelephonyManager) {
			serialNumber = ((TelephonyManager) telephonyInfo).getDeviceId();
			if (!TextUtils.isEmpty(serialNumber)) {
				return serialNumber;
			}
		}

		serialNumber = Build.SERIAL;
		return serialNumber;
	}

	/**
	 * Does nothing when tempconf is null. Otherwise it dials the conference number as a NEMONO URI
	 * with a type 2 device.
	 */
	private void startMakeCall() {
		if (tempconf != null) {
			Intent i = new Intent(mContext, CallActivity.class);
			UserDevice destDevice = new UserDevice();
			destDevice.setNemoNumber(tempconf.getNumber());
			destDevice.setType(2);
			CallIntent.putExtra(i, "intent.action.call.out_call",
					null,
					destDevice,
					PeerType.PeerType_Peer,
					CallMode.CallMode_AudioVideo,
					new RemoteUri(tempconf.getNumber(), api.call.CallType.NEMONO),
					"",
					"app_telephone");
			i.putExtra("isSvcOrHard", true);
			i.putExtra("isVirtualConference", true);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(i);
		}
	}
	
	@Override
	public void setStartExtActivity(ValvirexStartExtActivity mStartExtActivity) {
		this.mStartExtActivity = mStartExtActivity;
	}

	
	// ------------------------------------------------
	//  end of Helper methods
	// ------------------------------------------------

	final void handleCallUrlResponse(Message msg) {
		if (msg.arg1 == 200) {
			CallUrlInfoRestData rsp = (CallUrlInfoRestData) msg.obj;
			// Cleared so that a device left over from an earlier call is never dialled for this
			// one.
			destDevice = null;

			if (rsp.getNumberType().equalsIgnoreCase("CONFERENCE")) {
				if (callType != CallType.MEETING) {
					AppLog.error("current call type is not support, server call type is cmr. ");
					if (listener != null) {
						listener.onMakeCallNemoResult(new Nemo(callNumber), Result.fail("current call type is not support, server call type is cmr. "));
					}
					return;
				}
				
				// When the conference has a password, dialling waits for the 4601 reply. The
				// device is kept in the field for that handler.
				if (rsp.isEnablePwd()) {
					destDevice = new UserDevice();
					destDevice.setNemoNumber(callNumber);
					destDevice.setType(2);
					destDevice.setAvatar(rsp.getAvatar());
					destDevice.setDisplayName(rsp.getDisplayName());
					// The id is taken from the value in the call URL, and Long.valueOf throws
					// NumberFormatException if that value is not numeric.
					destDevice.setId(Long.valueOf(RemoteUri.getUriValue(rsp.getCallUrl())));
					
					checkCloudMeetingPassword(callNumber, meetingPassword);
				} else {
					destDevice = new UserDevice();
					destDevice.setNemoNumber(callNumber);
					destDevice.setType(2);
					destDevice.setAvatar(rsp.getAvatar());
					destDevice.setDisplayName(rsp.getDisplayName());
					destDevice.setId(Long.valueOf(RemoteUri.getUriValue(rsp.getCallUrl())));
					
					makeCallDevice(destDevice, true);
				}
			} else if (rsp.getNumberType().equalsIgnoreCase("VIRTUALNEMO")) {
			} else if (rsp.getNumberType().equalsIgnoreCase("NEMO")) {
				if (callType != CallType.NEMO) {
					AppLog.error("current call type is not support, server call type is nemo number. ");
					if (listener != null) {
						listener.onMakeCallMeetingResult(new Meeting(callNumber, meetingPassword), Result.fail("current call type is not support, server call type is nemo number. "));
					}
					return;
				}
				
				destDevice = new UserDevice();
				destDevice.setNemoNumber(callNumber);
				// A NEMO number is dialled as a hard device, using the device id from the reply.
				destDevice.setType(UserDevice.Type.HARD);
				destDevice.setAvatar(rsp.getAvatar());
				destDevice.setDisplayName(rsp.getDisplayName());
				destDevice.setId(rsp.getDeviceId());
				
				makeCallDevice(destDevice, false);
			} else if (rsp.getNumberType().equalsIgnoreCase("APP")) {
			}
		} else {
			// Non-200 replies are reported to the listener for both NEMO and meeting calls.
			if (callType == CallType.NEMO) {
				if (listener != null) {
					listener.onMakeCallNemoResult(new Nemo(callNumber), Result.fail(msg.arg1, "rest api error "));
				}
			} else if (callType == CallType.MEETING) {
				if (listener != null) {
					listener.onMakeCallMeetingResult(new Meeting(callNumber, meetingPassword), Result.fail(msg.arg1, "rest api error "));
				}
			}
		}
	}
	
	/**
	 * A 200 reply dials the stored destDevice as a virtual conference. Any other code is reported
	 * to the meeting callback as a wrong password, along with that code.
	 */
	final void handleCheckCloudMeetingPasswordResponse(Message msg) {
		if (msg.arg1 == 200) {
			makeCallDevice(destDevice, true);
		} else {
			AppLog.error("云会议室密码错误");
			if (listener != null) {
				listener.onMakeCallMeetingResult(new Meeting(callNumber, meetingPassword), Result.fail(msg.arg1, "wrong meeting password. "));
			}
		}
	}
	
	/**
	 * Runs only when a listener is set. On 200 the created conference's number and password are
	 * turned into a Meeting.
	 */
	final void handleCreateMeetingResponse(Message msg) {
		if (listener != null) {
			if (msg.arg1 == 200) {
				OpenApiConf conf = (OpenApiConf) msg.obj;
				AppLog.infoWithDefaultTag("handleCreateMeetingResponse, " + conf);
				
				listener.onCreateMeetingResult(
						new Meeting(conf.getMeetingNumber(), conf.getPassword()), Result.succeed());
			} else {
				listener.onCreateMeetingResult(null, Result.fail(msg.arg1, "rest api error"));
			}
		}
	}
	
	/**
	 * On 200 the temporary account is kept and logged in at once. Other codes are reported on the
	 * callback that matches callType.
	 */
	final void handleCreateTmpUserResponse(Message msg) {
		if (msg.arg1 == 200) {
			tempUser = (OpenApiUser) msg.obj;
			TempUserLogin(tempUser);
		} else {
			if (callType == CallType.NEMO) {
				if (listener != null) {
					listener.onMakeCallNemoResult(new Nemo(callNumber), Result.fail(msg.arg1, "create temp user error "));
				}
			} else if (callType == CallType.MEETING) {
				if (listener != null) {
					listener.onMakeCallMeetingResult(new Meeting(callNumber, meetingPassword), Result.fail(msg.arg1, "create temp user error "));
				}
			}
			AppLog.info("create temp user error " + msg.arg1);
		}
	}
	
	/**
	 * Forwards the state carried by message 3003 to the listener, if one is set.
	 */
	final void handleCallStateChanged(CallState state) {
		if (listener != null) {
			listener.onCallStateChange(state);
		}
	}
	
	/**
	 * Forwards the participant count from message 3025 to the listener, if one is set.
	 */
	final void handleLayoutChanged(int param) {
		if (listener != null) {
			listener.onParticipantChange(param);
		}
	}
	// ------------------------------------------------
	// end of Handle aidl callbacks
	// ------------------------------------------------
}
