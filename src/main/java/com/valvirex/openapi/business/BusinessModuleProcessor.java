/*
 * Acts as the business layer between the other modules and the cloud REST service. Messages routed
 * in through ModuleContainer arrive at handleMessage. User requests are turned into
 * RestApiAccessor calls. Their results come back as numbered response messages, which are stored
 * through DatabaseAccessor and then forwarded to the activity proxy module, usually with arg1
 * carrying the status, where 200 means success. A Provision object collects call settings from the
 * stored login, the server config and the debug preferences, and is sent as JSON to the call
 * module whenever it changes. Real-time notification batches are applied to the local database,
 * and the UI refreshes they need are merged through bit flags and delayed runnables. init must run
 * after a login response is stored, because it builds the upload and welcome-image managers and
 * starts the user data syncs.
 */
package com.valvirex.openapi.business;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.logging.AppLog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.utils.BaseUtils;
import android.utils.UploadLogUtil;
import android.utils.VersionUtil;
import android.utils.imagecache.ImageLoader;
import android.view.View;

import api.business.DataLoadedRecorder;
import api.business.LoginParams;
import api.business.RegisterParams;
import api.business.WelcomeOperation;
import api.call.CallType;
import api.prefs.DebugPreferences;
import api.prefs.LocalConfigPrefs;
import api.types.CallState;
import api.types.RegisterVersionInfo;
import api.types.RemoteUri;
import api.types.ReportEvent;

import app.json.ConfigEncoder;

import com.valvirex.config.ServerConfig;
import com.valvirex.network.model.NetworkInfo2;
import com.valvirex.network.model.NetworkType;
import com.valvirex.open.api.model.CreateMeetingParam;
import com.valvirex.openapi.business.po.NotificationResult;
import com.valvirex.openapi.business.po.Provision;
import com.valvirex.openapi.business.rest.RestApiAccessor;
import com.valvirex.openapi.business.rest.RestApiAccessor.RestApiListener;
import com.valvirex.openapi.business.rest.TypeDefine;
import com.valvirex.openapi.types.Uris;
import com.tencent.android.tpush.XGPushConfig;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import module.container.ModuleContainer;
import module.container.ModuleTag;

import net.jalvovia.BaseHttpTask;
import net.jalvovia.request.GetRequest;

import rest.data.Album;
import rest.data.AlbumItem;
import rest.data.AlbumRestData;
import rest.data.ChangeNemoConfigData;
import rest.data.CloudMeetingRoom;
import rest.data.Config;
import rest.data.DeviceNemoCircle;
import rest.data.KeyNemoEvent;
import rest.data.LayerOperation;
import rest.data.LoginResponse;
import rest.data.NemoCircle;
import rest.data.NemoNettoolAdvice;
import rest.data.NemoPrivacy;
import rest.data.NoPersistentNotificationContent;
import rest.data.Notification;
import rest.data.NotificationContent;
import rest.data.NotificationRest;
import rest.data.OperationActivity;
import rest.data.Promotion;
import rest.data.PromotionNotificationContent;
import rest.data.ServerConfigResponse;
import rest.data.SimpleNemoInfo;
import rest.data.ToNotificationBar;
import rest.data.UploadLogNotificationContent;
import rest.data.UserConfig;
import rest.data.UserDevice;
import rest.data.UserNemoCircle;
import rest.data.UserProfile;
import rest.data.VodFile;
import rest.data.VodStorageSpace;
import rest.data.json.UpdateObserverPermission;
import rest.data.po.CallUrlInfoRestData;
import rest.data.po.CommunityNemo;
import rest.data.po.CommunityRules;
import rest.data.po.CommunityUser;
import rest.data.po.NemoCircleAuthDevice;
import rest.data.po.NemoCircleAuthUser;
import rest.data.po.NemoCircleOptRestData;
import rest.data.po.NemoCircleRestData;

/**
 * handleMessage serves as the Handler.Callback for incoming messages. The Messager overloads of
 * sendMessage all route outgoing messages to the activity proxy module.
 */
public class BusinessModuleProcessor implements Handler.Callback, Messager {
	private ModuleContainer mContainer;
	private Context mContext;
	private RestApiAccessor mRestApiAccessor;
	private DatabaseAccessor mDatabaseAccessor;
	private LocalConfigPrefs localConfigPreference;
	private Provision mProvision;
	private AlbumUploadManager mAlbumUploadManager;
	private String mVersionName;
	private EventReportManager eventReportManager;
	private DebugPreferences debuggingPreferences;
	private WelcomeImageManager welcomeImageManager;
	private RestApiListener restApiListener;
	private ImageLoader imageLoader;
	/**
	 * Tracks which synced lists have arrived. syncUserRelatedData resets it, the contact, device,
	 * recording and album response handlers set their flags, and checkDataLoaded reads them.
	 */
	private DataLoadedRecorder dataRecorder = new DataLoadedRecorder();
	/**
	 * This instance backs the debug-dependent getters used by readProvFromPref. The separate
	 * debuggingPreferences instance is used only to store the flow-control flag.
	 */
	private DebugPreferences mDebugPref;

	/**
	 * Holds the device ids whose key events changed since the last refresh. Because it is a set,
	 * several changes to one device produce a single 4041 message when delayKeyEven drains it.
	 */
	Set<Long> cachedKeyEvent = new HashSet<Long>();
	/**
	 * Created without a Looper argument, so it posts to the looper of the thread that constructed
	 * this processor. It runs the debounced refresh runnables.
	 */
	private Handler delayRealNotifHandler = new Handler();
	
	/**
	 * Schedules delayLogout one second after a call disconnects.
	 */
	private Handler delayLogoutHandler = new Handler();
	/**
	 * Set only on a successful login. It starts at 0, so on the first 1000 message the time
	 * difference is the whole epoch time, which is far above 60 s, and the server config is
	 * fetched.
	 */
	private long lastLoginTime;

	/**
	 * Every collaborator and preference object is created before init() runs, because init reads
	 * the database, the preferences and the provision. The SOFT device type must also be set
	 * first, because init builds the provision URI from it.
	 */
	public BusinessModuleProcessor(ModuleContainer container, Context context,
			RestApiListener restApiListener) {
		mContainer = container;
		mContext = context;
		mRestApiAccessor = new RestApiAccessor(restApiListener);
		mDatabaseAccessor = new DatabaseAccessor(context);

		this.restApiListener = restApiListener;
		mDebugPref = new DebugPreferences(mContext);
		localConfigPreference = new LocalConfigPrefs(mContext);
		mProvision = new Provision();
		mProvision.setDeviceType(CallType.SOFT);
		mVersionName = VersionUtil.getVersionName(mContext);
		debuggingPreferences = new DebugPreferences(mContext);
		eventReportManager = new EventReportManager(mRestApiAccessor,
				mContext);
		imageLoader = ImageLoader.getInstance();
		init();
	}

	/**
	 * Does nothing unless ServerConfig reports that debug is enabled. An uploadFileType of 1
	 * selects a dump upload, and any other value, including a missing key that reads as 0, selects
	 * a log upload.
	 */
	private void onUploadFile(Message message) {
	   if(ServerConfig.isDebugEnabled()){
			int uploadFileType = message.getData().getInt("uploadFileType");
			UploadLogUtil.UploadType UploadTypeSel = UploadLogUtil.UploadType.UploadTypeLog;
			if(uploadFileType == 1)
				UploadTypeSel = UploadLogUtil.UploadType.UploadTypeDump;
			String uploadComments = message.getData().getString("uploadComments");
			UploadLogUtil upload = new UploadLogUtil(null, null,
					Uris.getDebugLogUpload().toString(), UploadTypeSel);
	       upload.startZipUploadLogs(uploadComments);
	   }
		
	}

	/**
	 * Zips the latest logs and uploads them with the given comments.
	 */
	private void sendFeedback(String another_email){
		UploadLogUtil upload = new UploadLogUtil(null, null,
				Uris.getDebugLogUpload().toString(), UploadLogUtil.UploadType.UploadTypeLog);
		// Uses the same upload endpoint and log type as the network-change path in handleMessage.
		// The caller's string is passed straight through to startZipLast2Logs.
		upload.startZipLast2Logs(another_email, true);
		
	}
	/**
	 * Forwards the message unchanged to the activity proxy.
	 */
	private void onAudioDisabled(Message message) {
		sendMessage2Activity(message);
	}

	/**
	 * This getter and the six below follow one pattern: they return the debug preference when
	 * debug is available and a fixed default otherwise. For call rate the default is 512.
	 * readProvFromPref compares each value against the provision.
	 */
	private int getCallRate() {
		if (mDebugPref.isDebugAvailable()) {
			return mDebugPref.getCallRate();
		} else {
			return 512;
		}
	}

	/**
	 * The default is enabled when debug is unavailable.
	 */
	private boolean getEnableIce() {
		if (mDebugPref.isDebugAvailable()) {
			return mDebugPref.isIceEnabled();
		} else {
			return true;
		}
	}

	/**
	 * The default is enabled when debug is unavailable.
	 */
	private boolean getEnableDba() {
		if (mDebugPref.isDebugAvailable()) {
			return mDebugPref.isDbaEnabled();
		} else {
			return true;
		}
	}

	/**
	 * The default is an empty string. In init the stun server from the server config is applied
	 * after readProvFromPref, so that value replaces this one. A later 6001 message rereads this
	 * getter and writes its value back if the two differ.
	 */
	private String getIceStunServer() {
		if (mDebugPref.isDebugAvailable()) {
			return mDebugPref.getIceStunServer();
		} else {
			return "";
		}
	}

	/**
	 * The default is 5.
	 */
	private int getIceRc() {
		if (mDebugPref.isDebugAvailable()) {
			return mDebugPref.getIceRc();
		} else {
			return 5;
		}
	}

	/**
	 * The default is 500.
	 */
	private int getIceRto() {
		if (mDebugPref.isDebugAvailable()) {
			return mDebugPref.getIceRto();
		} else {
			return 500;
		}
	}

	/**
	 * The default is 16.
	 */
	private int getIceRm() {
		if (mDebugPref.isDebugAvailable()) {
			return mDebugPref.getIceRm();
		} else {
			return 16;
		}
	}

	/**
	 * Reads the push token from XGPushConfig. logout sends it to the server.
	 */
	private String getXGPushToken() {
		return XGPushConfig.getToken(mContext);
	}

	@Override
	public boolean handleMessage(Message msg) {
		AppLog.info("BusinessModuleProcessor.handleMessage:"+msg.what);
		
		switch (msg.what) {
		// Sends the registration message (4003) to the push module. The server config is fetched
		// only when more than 60 s separate now from the last login, so a login immediately
		// followed by 1000 does not fetch it twice. Math.abs also lets the test pass if the clock
		// has moved backwards.
		case 1000:
			sendWSRegMsg();
			if(Math.abs(System.currentTimeMillis() - lastLoginTime) > 60 * 1000){
				mRestApiAccessor.getServerConfig();
			}
			break;
		// obj holds the raw JSON of a non-persistent notification. onBusinessNotification parses
		// it by subtype.
		case 1002:
			String notifications = (String) msg.obj;
			onBusinessNotification(notifications);
			break;

		// obj holds the JSON batch of real-time events.
		case 1003:
			onRealNotification((String) msg.obj);
			break;

		case 1006:
			handleWebSocketKickedOut(msg);
			break;

		case 1007:
			handleMustUpdate(msg);
			break;

		// Reacts only when the network is connected and a login is stored. Mobile networks honour
		// the saved-net-mode preference, while other types always get the full bandwidth limits.
		// The provision is then resent.
		case 2000:
			NetworkInfo2 netInfo = (NetworkInfo2) msg.obj;
			boolean needLogin = mDatabaseAccessor.checkNeedLogin();
			if (netInfo.isConnected() && !needLogin) {
				if (netInfo.getType() == NetworkType.MOBILE) {
					setSaveNetMode2Provision(localConfigPreference.isNetModeSaved());
				} else {
					setSaveNetMode2Provision(false);
				}
				sendProvision();
				// On Wi-Fi, pending console-requested logs are sent. onBusinessNotification sets
				// that flag when it handles subtype 2.
				if (netInfo.getType() == NetworkType.WIFI) {
					UploadLogUtil uploadLog = new UploadLogUtil(null, null,
							Uris.getDebugLogUpload().toString(), UploadLogUtil.UploadType.UploadTypeLog);
					if (UploadLogUtil.isUploadfromNconsole()) {
						uploadLog.startSendCommands("Log From Nconsole", true, true);
					}
				}
			}
			break;

		case 3003:
			// Only a disconnect schedules the reset. postDelayed is not preceded by
			// removeCallbacks, so two disconnects within a second post two resets.
			if ((CallState) msg.getData().getSerializable("state") == CallState.CALL_STATE_DISCONNECTED) {
				delayLogoutHandler.postDelayed(delayLogout, 1000);
			}
			break;

		case 3013:
			reportEvent(msg);
			break;

		case 3029:
			eventReport(msg);
			break;

		case 3032:
			onUploadFile(msg);
			break;

		case 3034:
			onAudioDisabled(msg);
			break;

		case 4021:
			handleCDRResult(msg);
			break;

		case 4041:
			handleSyncNemoKeyEventsResponse(msg);
			break;

		case 4040:
			handleSyncRecordingListResponse(msg);
			break;

		case 4044:
			handleSetFavorityResponse(msg);
			break;

		case 4045:
			handleDeleteRecordFileResponse(msg);
			break;

		case 4047:
			handleSyncVodStorageSpaceResponse(msg);
			break;

		case 4050:
			handleGenVodPublicUrl(msg);
			break;

		case 4051:
			handleRemoveVodPublicUrl(msg);
			break;

		case 4052:
			handleRemoveMetadataResp(msg);
			break;

		case 4053:
			handleUpdateFavoName(msg);
			break;

		case 4057:
			handleSyncHomelessVodResponse(msg);
			break;

		case 4059:
			handleDeleteHomelessVodFileResponse(msg);
			break;

		case 4062:
			handleSyncContactResponse(msg);
			break;

		case 4063:
			handleQueryUserResponse(msg);
			break;

		case 4066:
			handleUpdateDisplayName(msg);
			break;

		case 4067:
			handleUploadProfilePicture(msg);
			break;

		case 4069:
			handleRemoveFriendResponse(msg);
			break;

		case 4071:
			sendMessage2Activity(msg);
			break;

		case 4073:
			handleSyncUserConfigRequestedResponse(msg);
			break;

		case 4075:
			handleUploadNemoAvatar(msg);
			break;

		case 4080:
			handleLoginResponse(msg);
			break;

		case 4087:
			handleSrvConfResponse(msg);
			break;

		case 4100:
			handleSyncDeviceListResponse(msg);
			break;

		case 4102:
			handleUnBindDeviceResp(msg);
			break;

		case 4105:
			handleNemoNameChangedResq(msg);
			break;

		case 4106:
			handleUpdateUserDeviceConfig(msg);
			break;

		case 4108:
			handleExitCircleResp(msg);
			break;

		case 4109:
			handleAddNemoByNumberResp(msg);
			break;

		case 4110:
			handleAgreeAddNemoReqResp(msg);
			break;

		case 4111:
			handleAddOrBindNemoByCodeResp(msg);
			break;

		case 4112:
			handleQueryNemoNumberResp(msg);
			break;

		case 4114:
			handleGetVirtualNemos(msg);
			break;

		case 4120:
			handleNemoCircleLoaded(msg);
			break;

		case 4122:
			handleAddCircleMember(msg);
			break;

		case 4124:
			handleOptCircleMemberAuth(msg);
			break;

		case 4200:
			handleSyncAlbumResponse(msg);
			break;

		case 4202:
			handleDeleteAlbumFromNemoResponse(msg);
			break;

		case 4201:
		case 4203:
			handleAlbumUploading(msg);
			break;

		case 4211:
			handleSyncPromotionResponse(msg);
			break;

		case 4220:
			handleOperationActivityResponse(msg);
			break;

		case 4222:
			handleGetAdvertUrl(msg);
			break;

		case 4520:
			handleSyncCmrListResponse(msg);
			break;

		case 4600:
			hanleGetCallUrlInfoResp(msg);
			break;

		case 4601:
			hanleCheckNumberPwd(msg);
			break;

		case 4611:
			handleCmrShareUrl(msg);
			break;

		case 4900:
			handleCommonResponse(msg);
			break;

		case 4904:
			handleTmpKey(msg);
			break;

		// The message is resent to the activity with its arg1 and obj. arg2 is not carried over
		// and arrives as 0.
		case 5000:
			sendMessage(5000, msg.arg1, msg.obj);
			break;

		case 5001:
			sendMessage(5001, msg.arg1, msg.obj);
			break;

		// readProvFromPref returns true only if a debug-derived setting differs from the
		// provision, so an unchanged provision is not resent.
		case 6001:
			if (readProvFromPref()) {
				sendProvision();
			}
			break;

		case BusinessMsg.LOGIN:
			// The result returns as 4080 and is handled by handleLoginResponse.
			LoginParams loginParams = (LoginParams) msg.obj;
			mRestApiAccessor.login(loginParams);
			break;

		case BusinessMsg.LOGOUT:
			logout();
			break;

		case BusinessMsg.SEND_ACTIVATION_CODE:
			sendActivationCode(msg);
			break;

		case BusinessMsg.REGISTER:

			RegisterParams params = (RegisterParams) msg.obj;
			mRestApiAccessor.register(params);
			break;

		case BusinessMsg.QUERY_USER:
			mRestApiAccessor.queryUser((String) msg.obj);
			break;

		case BusinessMsg.ADD_FRIEND:
			addFriend(msg);
			break;

		case BusinessMsg.REMOVE_FRIEND:
			mRestApiAccessor.doRemoveFriend((Long) msg.obj);
			break;

		case BusinessMsg.AGREE_FRIEND_REQ:
			agreeFriendReq(msg);
			break;

		case BusinessMsg.NOTIFS_HAS_READ:
			updateNotifsToHasRead();
			break;

		case BusinessMsg.BIND_DEVICE:
			// Bundle.getLong returns 0 when the key is absent, so a missing deviceId is sent as 0.
			long deviceId = msg.getData().getLong("deviceId");
			String deviceSn = msg.getData().getString("deviceSn");
			mRestApiAccessor.doBindDevice(deviceId, deviceSn);
			break;

		case BusinessMsg.UN_BIND_DEVICE:
			// The device must already be in the local database, or no request is made. The 4102
			// response then removes the local data.
			Long deviceIdToUnbind = (Long) msg.obj;
			UserDevice device = mDatabaseAccessor
					.getDeviceById(deviceIdToUnbind);
			if (device != null) {
				mRestApiAccessor
						.doUnBindDevice(device.getId(), device.getDeviceSN());
			}
			break;

		case BusinessMsg.UPDATE_DISPLAY_NAME:
			mRestApiAccessor
					.updateDisplayName((String) msg.obj);
			break;

		case BusinessMsg.CHANGE_PASSWORD:
			changePassword(msg);
			break;
			
		case BusinessMsg.CHANGE_PASSWORD_RESET:
			changePasswordReset(msg);
			break;

		case BusinessMsg.UPLOAD_PROFILE_PICTURE:
			mRestApiAccessor.uploadProfilePicture((byte[]) msg.obj);
			break;

		case BusinessMsg.UPDATE_KICKED_OUT_MSG:
			updateUserKickedOutPrompt((String) msg.obj);
			break;
			
		case BusinessMsg.SYNC_VOD_SPACE:
			mRestApiAccessor.syncVodStorageSpace();
			break;
			
		case BusinessMsg.CHECK_VERIFY_CODE:
			checkVerificationCode(msg);
			break;
			
		case BusinessMsg.CLEAR_NOTIFS:
			clearNotifications();
			break;

		case BusinessMsg.SEND_AV_CODE_RESET_PWD:
			sendAVCodeRestPWD(msg);
			break;

		case BusinessMsg.REQUEST_FAVORITIES:
			long fileId = msg.getData().getLong("fileId");
			String displayName = msg.getData().getString("displayName");
			// openToCircle defaults to false when absent. The response arrives as 4044.
			boolean openToCircle = msg.getData().getBoolean("openToCircle", false);
			long nemoId = msg.getData().getLong("nemoId");
			mRestApiAccessor.requestFavorities(nemoId, fileId, displayName, openToCircle);
			break;

		case BusinessMsg.MARK_KEY_EVENT_PLAYED:
			markEventPlayed((Long) msg.obj);
			break;
		case BusinessMsg.UPDATE_NEMO_CIRCLE:
			updateNemoCircle(msg);
			break;
		case BusinessMsg.DELETE_RECORD_FILE:
			// The value under the bundle key "favoriteId" is passed as the second argument and the
			// value under "fileId" as the third.
			long nemoId1 = msg.getData().getLong("nemoId");
			long emtadataId = msg.getData().getLong("favoriteId");
			long keyEventId = msg.getData().getLong("fileId");
			long operatorId = msg.getData().getLong("operatorId");
			mRestApiAccessor.deleteRecordFile(nemoId1, emtadataId, keyEventId, operatorId);
			break;
		case BusinessMsg.ADD_CIRCLE_MEMBER:
			addNemoCircleMember(msg);
			break;
		case BusinessMsg.DELETE_CIRCLE_MEMBER:
			deleteNemoCircleMember(msg);
			break;
		case BusinessMsg.GEN_VOD_PUBLIC_URL:
			// This case and REMOVE_VOD_PUBLIC_URL use the same REST call. The final false
			// generates a public URL and true removes it. Their results come back as 4050 and
			// 4051.
			long vodFileId = msg.getData().getLong("vodFileId");
			long favoriteId = msg.getData().getLong("favoriteId");
			long userId = msg.getData().getLong("operatorId");
			mRestApiAccessor.requestGenVodPublicUrl(favoriteId, vodFileId, userId, false);
			break;
		case BusinessMsg.UPDATE_NEMO_NAME:
			long nemoId2 = msg.getData().getLong("nemoId");
			String nemoName = msg.getData().getString("nemoName");
			mRestApiAccessor.updateNemoName(nemoName, nemoId2);
			break;
		case BusinessMsg.REMOVE_VOD_PUBLIC_URL:
			long vodFileId1 = msg.getData().getLong("vodFileId");
			long favoriteId2 = msg.getData().getLong("favoriteId");
			long userId2 = msg.getData().getLong("operatorId");
			mRestApiAccessor.requestGenVodPublicUrl(favoriteId2, vodFileId1, userId2, true);
			break;
		case BusinessMsg.REMOVE_METADATA:
			// Success comes back as 4052. handleRemoveMetadataResp then drops the key event whose
			// id is in obj.
			long favoriteId3 = msg.getData().getLong("metadataId");
			mRestApiAccessor.removeMetadata(favoriteId3);
			break;
		case BusinessMsg.UPDATE_FAVORITIES_NAME:
			long fileId1 = msg.getData().getLong("fileId");
			long nemoId3 = msg.getData().getLong("nemoId");
			String displayName1 = msg.getData().getString("displayName");
			mRestApiAccessor.updateFavoriteName(nemoId3, fileId1, displayName1);
			break;
		case BusinessMsg.UPDATE_USERDEVICE_CONFIG:
			mRestApiAccessor.updateUserDeviceConfig((Config) msg.obj);
			break;
		case BusinessMsg.BIND_DEVICE_BY_CODE:
			// The REST method takes the code first and the serial number last, which differs from
			// the order the bundle is read.
			long deviceId1 = msg.getData().getLong("deviceId");
			String deviceCode = msg.getData().getString("deviceCode");
			String sn = msg.getData().getString("deviceSn");
			mRestApiAccessor.doBindDeviceByCode(deviceCode, deviceId1,sn);
			break;
		case BusinessMsg.INVITE_FRIEND:
			inviteFriend(msg);
			break;
		case BusinessMsg.SYNC_FRIEND_INVITATION:
			mRestApiAccessor.syncFriendInvitation();
			break;
		case BusinessMsg.AGREE_FRIEND_INVITATION:
			agreeInviteFriend(msg);
			break;
		case BusinessMsg.SYNC_SERVER_PROVISION:
			mRestApiAccessor.getServerConfig();
			break;
		case BusinessMsg.SEND_FEEDBACK:
			sendFeedback((String)msg.obj);
			break;
		case BusinessMsg.EXIT_CIRCLE:
			Long nemoCircleId2 = (Long)msg.obj;
			mRestApiAccessor.doExitCircle(nemoCircleId2);
			break;
		case BusinessMsg.AGREE_ADD_NEMO_REQ:
			// The bundle value stored under "nemoNumber" is passed as the response message
			// argument.
			long requesterId = msg.getData().getLong("requesterId");
			String responseMessage = msg.getData().getString("nemoNumber");
			String responseMessageType = msg.getData().getString("requestType");
			CommunityRules[] rules3 = (CommunityRules[]) msg.getData().getParcelableArray("rules");
			mRestApiAccessor.agreeAddNemoReq(requesterId, responseMessage, responseMessageType,rules3);
			break;
		case BusinessMsg.ADD_OR_BIND_NEMO_BY_CODE:	
			String msn = msg.getData().getString("code");
			String mobileSn = msg.getData().getString("mobileSn");
			long mdeviceId = msg.getData().getLong("deviceId");
			// isCheckVNemo defaults to false. The response is 4111.
			boolean isCheckVNemo = msg.getData().getBoolean("isCheckVNemo",false);
			mRestApiAccessor.doAddOrBindNemoByCode(msn, mdeviceId, mobileSn, isCheckVNemo);
			break;
		case BusinessMsg.QUERY_NEMO_BY_NUMBER:
			String nemoNumber = msg.getData().getString("nemoNumber");
			boolean isFromDail = msg.getData().getBoolean("isFromDail",false);
			mRestApiAccessor.queryNemoByNumber(nemoNumber,isFromDail);
			break;
		case BusinessMsg.ADD_NEMO_BY_NUMBER:	
			long ownerId = msg.getData().getLong("requesterId");
			String message1 = msg.getData().getString("message");
			String nn = msg.getData().getString("nemoNumber");
			String requestType = msg.getData().getString("requestType");
			CommunityRules[] rules2 = (CommunityRules[]) msg.getData().getParcelableArray("rules");
			mRestApiAccessor.addNemoByNumber(ownerId, message1, nn, requestType, rules2);
			break;
		case BusinessMsg.GET_VIRTUAL_NEMO_BY_USERID:
			mRestApiAccessor.getVirtualNemos();
			break;
		case BusinessMsg.OPT_AUTHORITY:			
			long nemoCircleId = msg.getData().getLong("nemoId");
			String memberType = msg.getData().getString("memberType");
			long memberId = msg.getData().getLong("memberId");
			CommunityRules[] rules = (CommunityRules[]) msg.getData().getParcelableArray("rules");
			mRestApiAccessor.requestOptPrivacy(nemoCircleId, memberType, memberId, rules);
			break;
		case BusinessMsg.DELETE_USER_NOTIFICATION_BY_ID:
			// Deletes only from the local database and sends no refresh message.
			String notificationId = msg.getData().getString("msgId");
			getDbAccessor().deleteNotificationById(notificationId);
			break;
		case BusinessMsg.UPDATE_NEMO_NOTIFICATION_TO_HAS_FINISHED:
			Notification notification = (Notification) msg.getData().getParcelable("Notification");
			updateNotificationToHasFinished(notification);
			break;
		case BusinessMsg.UPLOAD_ALBUM_FILE:
			long nemoId4 = msg.getData().getLong("nemoId");
			String[] paths = msg.getData().getStringArray("files");
			// Needs the upload manager, which init creates only when a stored login exists.
			mAlbumUploadManager.addNewUploadFile(nemoId4, paths);
			break;
		case BusinessMsg.DELETE_ALBUM_FILE:
			long nemoId5 = msg.getData().getLong("nemoId");
			String recordId = msg.getData().getString("recordId");
			long ownerId1 = msg.getData().getLong("operatorId");
			mRestApiAccessor.deleteAlbumFromNemo(nemoId5, recordId, ownerId1);
			break;
		case BusinessMsg.DELETE_UPLOAD_FILE:
			long uploadFileId = msg.getData().getLong("Id");
			// The local row is removed first, and 4060 then prompts the activity to reload the
			// upload list.
			mDatabaseAccessor.deleteUploadFile(uploadFileId);
			sendMessage(4060,null);
			break;
		case BusinessMsg.RE_UPLOAD_ALBUM_FILE:
			long uploadFileId2 = msg.getData().getLong("uploadId");
			mAlbumUploadManager.reUpload(uploadFileId2);
			break;
		case BusinessMsg.QUERY_TMPKEY_REQUEST:
			UserDevice loginDevice = mDatabaseAccessor.getLoginDevice();
			// Falls back to device id 0 when no login device is stored, which sends the string
			// "0".
			long curDeviceId = 0;
			if(loginDevice != null){
				curDeviceId = loginDevice.getId();
			}
			mRestApiAccessor.getTmpKey(curDeviceId + "");
			break;
		case BusinessMsg.DELETE_HOMELESS_RECORD_FILE:
			long delHomelessVodId = msg.getData().getLong("fileId");
			mRestApiAccessor.deleteHomelessVod(delHomelessVodId);
			break;
		case BusinessMsg.UPDATE_PROMOTION_TO_READ:
			mDatabaseAccessor.updatePromotion2HasRead();
			// 4213 tells the activity that promotions are now marked read.
			sendMessage(4213,null);
			break;
		case BusinessMsg.UPDATE_LOCAL_CONFIG:
			boolean isSaveNetMode = msg.getData().getBoolean("isSaveNetModeOpen");
			// The user's setting is applied here whatever the network type, unlike the 2000 and
			// init paths, which apply it only on mobile.
			setSaveNetMode2Provision(isSaveNetMode);
			sendProvision();
			break;
		case BusinessMsg.UPDATE_SHARE_2_HAS_READ:
			// The circle's shares: its device's VOD files and albums.
			long shareNemoId = (Long) msg.obj;
			for (VodFile vod : mDatabaseAccessor.queryVodFilesByNemoId(shareNemoId)) {
				mDatabaseAccessor.updateVodFileReadStatus(vod.getFavoriteId(), true);
			}
			for (Album album : mDatabaseAccessor.queryAlbums(shareNemoId)) {
				album.setHasRead(true);
				mDatabaseAccessor.createOrUpdateAlbum(album);
			}
			break;
		case BusinessMsg.UPDATE_DESKTOP_BADGE:
			// The count for the launcher icon goes to the client that shows it.
			sendMessage(BusinessMsg.UPDATE_DESKTOP_BADGE, mDatabaseAccessor.getDeskTopBadgeCount(), null);
			break;
		case BusinessMsg.REPORT_PROMOTION:
			// This case dereferences the login device and login user directly, so it expects a
			// logged-in state. REPORT_OPERATION_ACTIVITY and REPORT_UPGRADE_EVENT wrap the same
			// calls in try/catch.
			eventReportManager.reportPromotion(msg.getData().getString("api/types"), 
					mDatabaseAccessor.getLoginDevice().getId(), mDatabaseAccessor.getLoginUser().getId(),
					msg.getData().getString("msgId"));
			break;
		case BusinessMsg.SEND_PUSH_NOTIFICATION_TOKEN:
			long deviceId2 = msg.getData().getLong("deviceId");
			String token = msg.getData().getString("token");
			// Calls the (String, Long) overload, with the long boxed automatically.
			sendPushNotificationToken(token, deviceId2);
		    break;
		case BusinessMsg.REPORT_SHARE_EVENT:
			eventReportManager.reportShareEvent(msg.getData().getString("shareType"), 
					mDatabaseAccessor.getLoginDevice().getId(), mDatabaseAccessor.getLoginUser().getId(),msg.getData().getString("shareUrl"));
			break;
		case BusinessMsg.REPORT_OPERATION_ACTIVITY:
			try{
				String type1 = msg.getData().getString("biztype");
				eventReportManager.reportOperationActivity(type1,
						msg.getData().getString("api/types"),
						mDatabaseAccessor.getLoginDevice().getId(), 
						mDatabaseAccessor.getLoginUser().getId(),
						msg.getData().getString("msgId"));
			}catch(Exception e){
				e.printStackTrace();
			}	
			break;
		case BusinessMsg.GET_ADVERT_URL:
			String advertId = msg.getData().getString("UrlId");
			mRestApiAccessor.getAdvertUrl(advertId);
			break;
		case BusinessMsg.CLIENT_HAS_NEW_VERSION:
			// The message is 4401 with status 200 and no payload.
			sendMessage(4401,200,null);
			break;
		case BusinessMsg.REPORT_UPGRADE_EVENT:
			String curUpgradeType = msg.getData().getString("upgrade_type");
			try{
				eventReportManager.reportUpgradeEvent(curUpgradeType, 
						mDatabaseAccessor.getLoginDevice().getId(), mDatabaseAccessor.getLoginUser().getId());
			}catch(Exception e){
				AppLog.info("User is not logged when not reporting");
			}
			
			break;
		case BusinessMsg.UPLOAD_NEMO_AVATAR:
			long nemoId6 = msg.getData().getLong("nemoId");
			mRestApiAccessor.uploadNemoAvatar(nemoId6, (byte[]) msg.obj);
			break;
		case BusinessMsg.REPORT_VERIFICATION_CODE:
			eventReportManager.reportVerificationCodeEvent(msg.getData().getString("biztype"), 
					msg.getData().getString("promotedway"), msg.getData().getString("action"),
					msg.getData().getString("phonenumber"));
			break;			
		case BusinessMsg.REPORT_APP_STATUS:
			eventReportManager.reportAppStatus(msg.getData().getString("status"), 
					mDatabaseAccessor.getLoginDevice().getId(), mDatabaseAccessor.getLoginUser().getId());
			break;
        case BusinessMsg.UPDATE_NEMO_NETTOOLE_ADVICE_2_HAS_READ:
            long nemoIdIsread = msg.getData().getLong("nemoId");
            mDatabaseAccessor.updateNemoNettoolAdvice2HasRead(nemoIdIsread);
            // Marks the advice read locally and then sends 4503 with status 200.
            sendMessage(4503, 200, null);
            break;
        case BusinessMsg.UPDATE_NEW_FEATURE:
            sendMessage(4504, 200, null);
            break;
        case BusinessMsg.BROADCAST_LOCATION:
            // Only resends the current provision. Nothing location-specific is written into it
            // here.
            sendProvision();
            break;
		case BusinessMsg.REQUEST_CMR_SHARE_URL:
			// obj goes through BaseUtils.toStr with an empty-string default before the share URL
			// is requested.
			String cmrId = BaseUtils.toStr(msg.obj,"");
			mRestApiAccessor.requestCmrShareUrl(cmrId);
			break;
		case BusinessMsg.REPORT_CMR_SHARE:
			eventReportManager.reportCmrShare(msg.getData().getString("cmrId"),
					msg.getData().getString("status"), mDatabaseAccessor.getLoginDevice().getId(),
					mDatabaseAccessor.getLoginUser().getId());
			break;
		case BusinessMsg.QUERY_CALLURL_INFO_BY_NUMBER:
			String number = msg.getData().getString("number");
			mRestApiAccessor.getCallUrlInfo(number);
			break;
		case BusinessMsg.CHECK_ROOM_PWD:
			String number1 = msg.getData().getString("number");
			String pwd = msg.getData().getString("pwd");
			mRestApiAccessor.checkConferencePwd(number1,pwd);
			break;
        case BusinessMsg.OPEN_API_CREATE_CONF:
            // The bundle key "extID" supplies the app token for conference creation.
            String appToken = msg.getData().getString("extID");
            CreateMeetingParam createMeetingParam = (CreateMeetingParam) msg.getData().getParcelable("ConfParam");
            mRestApiAccessor.requestCreateConf(appToken,createMeetingParam);
            break;
        case BusinessMsg.OPEN_API_CREATE_USER:
            String extId = msg.getData().getString("extID");
            String displayName2 = msg.getData().getString("displayName");
            mRestApiAccessor.requestCreateUser(extId,displayName2);
            break;
		default:
			break;
		}
		// Returning false keeps the default Handler dispatch in play.
		return false;
	}

	/**
	 * The circle data is passed on as the raw JSON string from the bundle.
	 */
	public void updateNemoCircle(Message msg) {
		long nemoId = msg.getData().getLong("nemoId");
		String nemocircledata = msg.getData().getString("nemoCircleData");
		mRestApiAccessor.updateNemoCircle(nemoId, nemocircledata);
	}

	/**
	 * Does nothing when there are no notifications. Otherwise it deletes all of them and sends
	 * 4004 with a null payload, as the other notification-change paths do.
	 */
	public void clearNotifications() {
		List<Notification> notifications = mDatabaseAccessor
				.getAllNotifications();
		if (notifications != null && notifications.size() > 0) {
			mDatabaseAccessor.deleteNotifications(notifications);
			sendNotificationsMessage(null);
		}
	}

	public List<Notification> getAllNotifications() {
		return mDatabaseAccessor.getAllNotifications();
	}

	/**
	 * Read status 0 is the same value the 0x40 notification-bar path in onRealNotification queries
	 * for.
	 */
	public List<Notification> getNewNotifications() {
		return getNotificationsByStatus(0);
	}

	public List<Notification> getNotificationsByStatus(int status) {
		return mDatabaseAccessor.getNotificationByReadStatus(status);
	}

	/**
	 * Compares the package of the top task against this app's package. getRunningTasks(1).get(0)
	 * assumes at least one task is returned.
	 */
	private boolean checkrunning() {
		String packageName = mContext.getPackageName();
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		String runningActivity = activityManager.getRunningTasks(1).get(0).topActivity
				.getPackageName();// 取得第一个任务的字符串
		return runningActivity.equals(packageName);

	}

	/**
	 * arg1 is a string resource id for the prompt. The prompt is stored before logout() runs, and
	 * 1006 is forwarded with both args before the local session is cleared.
	 */
	private void handleWebSocketKickedOut(Message msg) {

		String kickedOutPromptForHelper = mContext.getResources().getString(
				msg.arg1);
		updateUserKickedOutPrompt(kickedOutPromptForHelper);
		sendMessage(1006, msg.arg1, msg.arg2, null);
		logout();

	}

	/**
	 * Forwards 1007 with arg1 and arg2 and no payload.
	 */
	private void handleMustUpdate(Message msg) {
		sendMessage(1007, msg.arg1, msg.arg2, null);
	}

	/**
	 * The response is given id 1 before saving, as in handleLoginResponse. init then rebuilds the
	 * session from the stored copy.
	 */
	public void initLoginResponse(LoginResponse loginResponse) {
		AppLog.info("initLoginResponse");
		loginResponse.setId(1);
		mDatabaseAccessor.saveLoginResponse(loginResponse);
		init();
	}

	/**
	 * Reads everything from the stored login rather than from a parameter. If the login check
	 * throws, it is treated as needing login, so nothing below runs.
	 */
	private void init() {
		boolean needLogin = false;
		try {
			needLogin = mDatabaseAccessor.checkNeedLogin();
		} catch (Throwable e) {
			AppLog.info(">>init error", e);
			needLogin = true;
		}

		if (!needLogin) {
			LoginResponse loginResp = mDatabaseAccessor.getLoginResponse();
			if (loginResp != null) {
				// configUri goes first so that Uris holds the secure key and user id before the
				// crash-log upload and push start below read from Uris.
				configUri(loginResp);
				checkCrashLog();
				startPush();
				// The transmit and receive resolution and frame-rate limits come from the login
				// response.
				mProvision.setMaxResolutionTx(loginResp.getResolution());
				mProvision.setMaxResolutionRx(loginResp.getRxResolution());
				mProvision.setMaxFrameRateTx(loginResp.getFramerate());
				mProvision.setMaxFrameRateRx(loginResp.getRxFramerate());
				// The user device on the login response is dereferenced here without a null check.
				mProvision.setDeviceId(loginResp.getUserDevice().getId());
				UserProfile user = loginResp.getUserProfile();
				if (user != null) {
					// The provision URI is built from the user id and the SOFT device type set in
					// the constructor.
					mProvision.setUri(new RemoteUri(String.valueOf(user
							.getId()), mProvision.getDeviceType()).getUri());
					mProvision.setDisplayName(user.getDisplayName());
					// The user id is stored only when the response carries a user profile.
					localConfigPreference.setUserId(loginResp.getUserProfile().getId());
				}
			}
			
			mProvision.setSoftwareVersion(VersionUtil.getVersionName(mContext));
			syncUserRelatedData();
			// The change flag is ignored here because sendProvision below runs unconditionally.
			readProvFromPref();
			// The cached server config is applied after the debug values, so its stun server
			// replaces the one readProvFromPref set.
			ServerConfigResponse srvCfgResp = mDatabaseAccessor.getServerConfigResp();
			if(srvCfgResp!=null){
				Uris.setServerConfig(srvCfgResp);
				mProvision.setStunServer(srvCfgResp.getStunserver());
			}
			// Mobile networks honour the saved-net-mode preference, and any other or absent
			// network gets the full limits.
			if(isMobileNetType()){

				setSaveNetMode2Provision(localConfigPreference.isNetModeSaved());}
			else{
				setSaveNetMode2Provision(false);
			}
			sendProvision();
			// The managers are created again on each init, and so on each successful login,
			// replacing any earlier instances.
			mAlbumUploadManager = new AlbumUploadManager(mDatabaseAccessor,mRestApiAccessor,restApiListener);
			welcomeImageManager = new WelcomeImageManager(mContext,mDatabaseAccessor);
			AppLog.info("user init done!");
		}
	}

	/*
	 * read provisions from preference, return true if provision changed.
	 */
	private boolean readProvFromPref() {
		// Compares seven debug-derived values against the provision, copies any that differ, and
		// reports whether any copy happened. For example, if the debug call rate is 1024 while the
		// provision holds 512, callRate is updated and the method returns true.
		boolean changed = false;
		boolean enableDba = getEnableDba();
		if (enableDba != mProvision.isEnableDba()) {
			mProvision.setEnableDba(enableDba);
			changed = true;
		}
		int callRate = getCallRate();
		if (callRate != mProvision.getCallRate()) {
			mProvision.setCallRate(callRate);
			changed = true;
		}
		boolean enableIce = getEnableIce();
		if (enableIce != mProvision.isEnableIce()) {
			mProvision.setEnableIce(enableIce);
			changed = true;
		}

		String iceStunServer = getIceStunServer();
		// Compares strings with equals, so an empty string from a non-debug build still counts as
		// different from a non-empty server stun address.
		if (!mProvision.getStunServer().equals(iceStunServer)) {
			mProvision.setStunServer(iceStunServer);
			changed = true;
		}

		int iceRto = getIceRto();
		if (mProvision.getIceRto() != iceRto) {
			mProvision.setIceRto(iceRto);
			changed = true;
		}
		int iceRc = getIceRc();
		if (mProvision.getIceRc() != iceRc) {
			mProvision.setIceRc(iceRc);
			changed = true;
		}
		int iceRm = getIceRm();
		if (mProvision.getIceRm() != iceRm) {
			mProvision.setIceRm(iceRm);
			changed = true;
		}
		return changed;
	}


	/**
	 * The floor is the latest stored notification timestamp. If it is 1500, the payload is
	 * {"subtype":"ACK", "floor": 1500}. onRealNotification stores the batch's newest timestamp
	 * before calling this.
	 */
	private void replyACK() {
		String obj = String.format("{\"subtype\":\"ACK\", \"floor\": %d}",
				mDatabaseAccessor.getLastNotificationTimestamp());
		Message msg = Message.obtain();
		msg.what = 4008;
		// The JSON goes into the bundle under the key ServerConfig.getUniqueKey() and is sent to
		// the push module as 4008.
		msg.getData().putString(ServerConfig.getUniqueKey(), obj);
		sendMessage2Push(msg);
	}

	public void addFriend(Message msg) {
		long userId = msg.getData().getLong("friendUserId");
		String friendMessage = msg.getData().getString("message");
		// "nemoIds" lists the devices to share with the friend, and "rules" is a NemoPrivacy
		// parcelable.
		long[] devices = msg.getData().getLongArray("nemoIds");
		NemoPrivacy rules =  (NemoPrivacy) msg.getData().getParcelable("rules");		
		mRestApiAccessor.addFriend(userId, friendMessage, devices,rules);
	}

	public void addNemoCircleMember(Message msg) {
		long nemoId = msg.getData().getLong("nemoId");
		long memberId = msg.getData().getLong("memberId");
		// The member type is read from the bundle key "api/types".
		String memberType = msg.getData().getString("api/types");
		CommunityRules[] rules = (CommunityRules[]) msg.getData().getParcelableArray("rules");
		mRestApiAccessor.addNemoCircleMember(nemoId, memberId, memberType, rules);
	}

    public void inviteFriend(Message msg) {
        // The invitee is identified by the "identifier" string and is given the devices under
        // "nemos".
        String msisdn =  msg.getData().getString("identifier");
        long[] devices = msg.getData().getLongArray("nemos");
        NemoPrivacy rules =  (NemoPrivacy) msg.getData().getParcelable("rules");        
        mRestApiAccessor.inviteFriend(msisdn,devices,rules);
    }
	public void agreeFriendReq(Message msg) {
		String userId = msg.getData().getString("friendUserId");
		long[] devices = msg.getData().getLongArray("nemoIds");
		mRestApiAccessor.agreeFriendReq(userId, devices);
	}
	
    public void agreeInviteFriend(Message msg) {
        long userId = msg.getData().getLong("userId");
        // The long user id is sent as its decimal string.
        mRestApiAccessor.agreeInviteReq(Long.toString(userId));
    }	
	public void changePassword(Message msg) {
		// The token is the identity from the stored login response, so a login must be saved
		// first.
		String token = mDatabaseAccessor.getLoginResponse().getIndentity();
		String oldPassword = msg.getData().getString("oldPwd");
		String newPassword = msg.getData().getString("newPwd");
		mRestApiAccessor.changePassword(oldPassword, newPassword, token);
	}

	public void checkVerificationCode(Message msg){
		String phone = msg.getData().getString("phone");
		String code = msg.getData().getString("code");
		mRestApiAccessor.checkVerificationCode(phone,code);
	}
	
	public void changePasswordReset(Message msg){
		// Used for resetting with a verification code, so no session token is sent.
		String account = msg.getData().getString("account");
		String code = msg.getData().getString("verificationCode");
		String newPassword = msg.getData().getString("newPassword");
		mRestApiAccessor.changePasswordReset(account, code, newPassword);
	}

	public void logout() {
		// The cloud is told first, while the request can still be signed with the security key.
		mRestApiAccessor.logout(getXGPushToken());
		// After the server call, the local session is cleared: the provision identity, then the
		// Uris key, user id and server address, then the database login record. The push module
		// gets 4002 and the activity gets 4086. The cleared provision is not sent to the call
		// module here.
		mProvision.setUri(null);
		mProvision.setDisplayName(null);
		Uris.setSecureKey(null);
		Uris.setUserid(-1);
		Uris.setServerAddress(Uris.DEFAULT_SERVER_ADDR);
		mDatabaseAccessor.saveUserLogout();
		Message msg = Message.obtain();
		msg.what = 4002;
		sendMessage2Push(msg);
		sendMessage(4086, null);
	}

	/**
	 * Issues a GET to the forum logout URL, and BbsLogoutCallback receives the result with this
	 * processor.
	 */
	private void logoutBBS() {
		URI forumLogoutUrl = Uris.getForumLogoutUrl();
		BaseHttpTask.execute(new GetRequest(forumLogoutUrl), new BbsLogoutCallback(this));
	}

	/**
	 * Builds the registration payload for the push module: app version code, notification floor,
	 * hardware, OS, and fixed system and app types. If the package lookup fails, the version code
	 * is left unset and the message is still sent.
	 */
	private void sendWSRegMsg() {
		PackageManager pm = mContext.getPackageManager();
		RegisterVersionInfo version = new RegisterVersionInfo();

		try {
			PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(), 0);
			version.setVersion(pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		long lastTimestamp = mDatabaseAccessor.getLastNotificationTimestamp();
		version.setFloor(lastTimestamp);
		// Manufacturer and model are joined with no separator, so "Acme" and "X1" give "AcmeX1".
		version.setHwVersion(android.os.Build.MANUFACTURER + android.os.Build.MODEL);
		version.setOsVersion(android.os.Build.VERSION.RELEASE);
		version.setSysType("android");
		version.setAppType("office");
		String obj = ConfigEncoder.toJson(version);
		AppLog.info("WSRegMsg", obj);
		Message msg = Message.obtain();
		msg.what = 4003;

		msg.getData().putString(ServerConfig.getUniqueKey(), obj);
		sendMessage2Push(msg);
	}

	/**
	 * Logs the token and delegates to the (String, Long) overload. Only the argument order
	 * differs.
	 */
	private void sendPushNotificationToken(Long deviceId,String token){
		AppLog.info("token send = ",token);
		sendPushNotificationToken(token, deviceId);
		
	}
	
	private void sendPushNotificationToken(String token,Long deviceId) {
		mRestApiAccessor.sendPushNotificationToken(token,deviceId);
	}

	/**
	 * Parses the payload once as NoPersistentNotificationContent to read its subtype, then parses
	 * the same string again as the type that subtype needs. Subtype 15 carries promotions, 19 an
	 * operation activity, and 2 a log-upload request. Other subtypes are ignored.
	 */
	public void onBusinessNotification(String notification) {
		AppLog.info("NoPersistentNotification::::" + notification);
		NoPersistentNotificationContent content = ConfigEncoder.fromJsonString(notification,
				NoPersistentNotificationContent.class);
		if (content.getSubType() == 15) {
			ArrayList promotions = (ArrayList) ConfigEncoder.fromJsonType(ConfigEncoder
					.fromJsonString(notification, PromotionNotificationContent.class).getContent()
					.getRequestContent(), TypeDefine.TYPE_PROMOTION_LIST.getType());
			if (promotions != null && promotions.size() > 0) {
				// Only the first promotion is used. It is kept only if it has an activity URL, in
				// which case promotions with other start times are deleted, the new one is stored
				// and reported as received, and 4212 carries it to the activity.
				Promotion promotion = (Promotion) promotions.get(0);
				if (promotion != null && !TextUtils.isEmpty(promotion.getActivityUrl())) {
					mDatabaseAccessor.deleteOtherPromotionsExclude(promotion.getStartTime());
					mDatabaseAccessor.createOrUpdatePromotion(promotion);
					eventReportManager.reportPromotion("received", mDatabaseAccessor.getLoginDevice().getId(),
							mDatabaseAccessor.getLoginUser().getId(), promotion.getId());
					Message message = Message.obtain();
					message.obj = promotion;
					message.what = 4212;
					sendMessage2Activity(message);
				}
			} else if (promotions.size() == 0) {
				// An empty list clears all stored promotions and sends 4214 with a null payload.
				mDatabaseAccessor.deleteAllPromotions();
				Message message = Message.obtain();
				message.obj = null;
				message.what = 4214;
				sendMessage2Activity(message);
			}
		} else if (content.getSubType() == 19) {
			OperationActivity activity = ConfigEncoder.fromJsonString(ConfigEncoder
					.fromJsonString(notification, NoPersistentNotificationContent.class).getContent()
					.getRequestContent(), OperationActivity.class);
			List<OperationActivity> activities = new ArrayList<OperationActivity>();
			activities.add(activity);
			Message message = Message.obtain();
			// arg1 is 200 because handleOperationActivity copies arg1 into the 4221 message it
			// sends for layer operations. Passing true makes it report receipt.
			message.arg1 = 200;
			handleOperationActivity(true, message, activities);
		} else if (content.getSubType() != 10 && content.getSubType() == 2) {
			String requestId = ConfigEncoder.fromJsonString(notification, UploadLogNotificationContent.class)
					.getContent().getRequestId();
			UploadLogUtil upload = new UploadLogUtil(null, null,
					Uris.getDebugLogUpload().toString(), UploadLogUtil.UploadType.UploadTypeLog);
			// Sets the flag that case 2000 checks on Wi-Fi, so later Wi-Fi connections also send
			// logs.
			UploadLogUtil.SetUploadfromNconsole(true);
			Boolean logfromWifi = isWifi(mContext);
			// The upload name joins the version and request id. Version "3.1" and request "r7"
			// give "Android_byrequest_3.1_r7".
			upload.startZipLast2Logs("Android_byrequest_" + VersionUtil.getVersionName(mContext) + "_"
					+ requestId, logfromWifi);
		}
	}

	/**
	 * Applies a batch of real-time events to the local database. Each event raises the running
	 * maximum timestamp, and most events add bits to flag so that follow-up syncs and UI messages
	 * run once per batch instead of once per event. Whatever the input, the ACK and a 4004 refresh
	 * are always sent at the end.
	 */
	public void onRealNotification(String notifications) {
		AppLog.info("Notifications::::" + notifications);
		UserProfile userProfile = mDatabaseAccessor.getLoginUser();
		// A missing login user gives -1, which matches no member id, so the self-privacy check
		// below never fires.
		long mId = userProfile != null ? userProfile.getId() : -1;
		
		if (notifications != null) {
			NotificationResult result = ConfigEncoder.fromJsonString(notifications,
					NotificationResult.class);
			if (result != null && result.getEvents() != null
					&& result.getEvents().size() > 0) {
				try {
					// Besides bits 2 and 64, bit 4 sends one 4103 device-list refresh, and bit 32
					// (0x20) sends one 4120 circle refresh.
					int flag=0;
					long lastNotificationTime = mDatabaseAccessor
							.getLastNotificationTimestamp();
					for (NotificationRest notif : result.getEvents()) {
						// Tracks the newest timestamp seen. With a stored 250 and events at 100,
						// 300 and 200, it ends at 300.
						if (notif.getTimestamp() > lastNotificationTime) {
							lastNotificationTime = notif.getTimestamp();
						}

						// These four types use the raw content string or trigger a resync, and
						// then continue, so they never reach the NotificationContent parse below.
						if ("ADD_CLOUD_CONFERENCE"
								.equals(notif.getType())) {
							handleAddCmr(notif.getContent());
							continue;
						} else if ("UPDATE_CLOUD_CONFERENCE"
								.equals(notif.getType())) {
							handleUpdateCmr(notif.getContent());
							continue;
						} else if ("UPDATE_OBSERVER_PERMISSION"
								.equals(notif.getType())) {
							handleUpdateObserverPermission(notif.getContent());
							continue;
						} else if ("NEMO_CIRCLE_REFRESH".equals(notif.getType())) {
							mRestApiAccessor.syncDevicesList();
							continue;
						}
						
						// A content string that fails to parse leaves this null; such an event is
						// skipped unless its type does not read the content.
						NotificationContent notifContentJson = null;
						try {
							notifContentJson = ConfigEncoder.fromJsonString(notif
									.getContent(), NotificationContent.class);
						} catch (Exception e) {
						}
						if (notifContentJson == null
								&& !Arrays.asList("FRIEND_NEW", "REMOVE_FAVORITE_VOD", "YOU_ENTER_A_CIRCLE").contains(notif.getType())) {
							continue;
						}
						if ("FRIEND_REQ".equals(notif
								.getType())) {
							saveFriendReqNotification(notif, notifContentJson);
							// Bit 64 puts the new notifications in the system bar after the batch.
							flag |= 0x40;
						} else if ("FRIEND_NEW".equals(notif.getType())) {
							// Bit 2 syncs the contact list once after the batch.
							flag |= 2 | 4;
						} else if ("FRIEND_REMOVED"
								.equals(notif.getType())) {
							// The friend id arrives as a string. A non-numeric value throws, and
							// the outer catch then abandons the rest of the batch.
							removeLocalFriend(Long.parseLong(notifContentJson
									.getFriendid()));							
							flag |= 4;
						} else if ("FRIEND_UPDATED"
								.equals(notif.getType())) {
							handleFriendUpdated(notifContentJson);
						} else if ("NEMO_AVATAR_CHANGED".equals(notif.getType())) {
							handleNemoAvatarChanged(notifContentJson);
						} else if ("DEVICE_PRESENCE".equals(notif.getType())) {
							// The raw content is parsed again inside processDevicePresence.
							processDevicePresence(notif.getContent(), notif.getTimestamp());
						} else if ("METADATA_READY".equals(notif.getType()) ||
							"MP4_FILE_READY".equals(notif.getType()) ||
							"ADD_FAVORITE_VOD".equals(notif.getType())) {
						} else if ("REMOVE_FAVORITE_VOD".equals(notif.getType())){
							handleRemoveFavoriteVod(notif.getContent());
						} else if ("VOD_METADATA_REMOVED".equals(notif.getType())){
						} else if("YOU_ENTER_A_CIRCLE".equals(notif.getType())){
							// Entering a circle resyncs the device list and key events instead of
							// applying the notification's content.
							mRestApiAccessor.syncDevicesList();
							mRestApiAccessor.syncNemoKeyEvents();
						} else if ("YOU_EXIT_A_CIRCLE".equals(notif.getType())) {
							// The circle's data is deleted with the flag true, along with the
							// family album of the nemo. Bits 4 and 32 then refresh devices and
							// circles.
							mDatabaseAccessor.deleteNemoCircleData(notifContentJson.getCircleid(), true);
							mDatabaseAccessor.deleteFamilyAlbumByNemoId(notifContentJson.getNemoid());
							flag |= 4;
							flag |= 32;
						} else if ("NEMO_CIRCLE_CHANGE".equals(notif.getType())) {
							handleNemoCircleChanged(notifContentJson);
							flag |= 4;
							flag |= 32;
						} else if ("NEMO_CHANGED".equals(notif.getType())) {
							handleNemoNameChanged(notifContentJson.getNemoName(),notifContentJson.getNemoid());
						} else if ("NEMO_REQ".equals(notif.getType()) ||
							"NEMO_REQ_FINISHED".equals(notif.getType())) {
						}else if ("AUTHORITY_RULES_CHANGE".equals(notif.getType())) {
							// Only PRIVACY rules, matched case-insensitively, are applied. For a
							// user member whose id is the logged-in user, the device list is
							// refreshed through bit 4. A nemo member gets the same database update
							// but never sets the flag.
							boolean changePrivilegeofMine = false;
							ArrayList<CommunityRules> authorityRules = notifContentJson.getAuthorityRules();
							if(notifContentJson.getMemberType().equalsIgnoreCase("user")){
								 for(CommunityRules rule : authorityRules){
								     if(rule.getAuthName().equalsIgnoreCase("PRIVACY")){
								         mDatabaseAccessor.updateUserNemoCirclePrivacyByDeviceId(notifContentJson.getCircleofnemo(),notifContentJson.getMemberId(), rule.getAuthValue());                                                     
								         if(notifContentJson.getMemberId() == mId){
								             changePrivilegeofMine = true;
				                         }
								     }
									
								}
							}else if(notifContentJson.getMemberType().equalsIgnoreCase("nemo")){
								for(CommunityRules rule : authorityRules){
								     if(rule.getAuthName().equalsIgnoreCase("PRIVACY")){
								         mDatabaseAccessor.updateUserNemoCirclePrivacyByDeviceId(notifContentJson.getCircleofnemo(),notifContentJson.getMemberId(), rule.getAuthValue()); 		                     
									}								
								}
							}
							if(changePrivilegeofMine == true)
								flag |= 4;
						} else if ("ADD_RECORD_TO_ALBUM".equals(notif.getType())) {
						} else if ("DELETE_RECORD_FROM_ALBUM".equals(notif.getType())) {
							handleDeleteAlbumFromNemoByNotification(notifContentJson);
						} else if ("CHANGE_NEMO_CONFIG".equals(notif.getType())) {
							handleChangeNemoConfig(notifContentJson);
						}else if ("USER_CONFIG_CHANGE".equals(notif.getType())) {
							// Only a case-insensitive "true" enables flow control. Any other value
							// disables it.
							saveEnableNewFc(notifContentJson.getFlowControl().equalsIgnoreCase("true")?true:false);
						} else if ("NEMO_NETTOOL_ADVICE".equals(notif.getType())) {
                            handleNemoNettoolAdvice(notifContentJson);
                        }
					}
					// This runs only after the loop finishes. If an event throws, the catch skips
					// it, the stored floor stays unchanged, and the ACK below repeats the old
					// floor.
					mDatabaseAccessor
							.updateLastNotifTime(lastNotificationTime);
					// Bits 1, 8 and 16 are tested here, but nothing in this method sets them.
					if ((flag&1)==1) {
						mRestApiAccessor
								.syncDevicesList();
					}
					if ((flag&2)==2) {
						mRestApiAccessor.syncContact();
					}
					if ((flag&4)==4) {						
						sendMessage(4103, 200, null);						
					}
					// Each debounced action removes its pending runnable before reposting, so
					// repeated triggers within the delay collapse into one run.
					if ((flag&0x08)==0x08) {
						delayRealNotifHandler.removeCallbacks(delayRecordingFile);
						delayRealNotifHandler.postDelayed(delayRecordingFile, 1000);
					}
					if ((flag&0x10)==0x10) {
						delayRealNotifHandler.removeCallbacks(delayKeyEven);
						delayRealNotifHandler.postDelayed(delayKeyEven, 1000);
					}
					if ((flag&0x20)==0x20) {
						sendMessage(4120, null);
					}
					if ((flag&0x40)==0x40) {
						// All unread notifications are listed, not only those added by this batch.
						List<Notification> newNotifications = mDatabaseAccessor.getNotificationByReadStatus(0);
						if(newNotifications!=null && newNotifications.size()>0){
							List<ToNotificationBar> toNotifications = new ArrayList<ToNotificationBar>();
							for(Notification notif:newNotifications){
								// Every bar entry carries the action string
								// "intent.nemo.activity.newmsg".
								toNotifications.add(new ToNotificationBar(notif.getType(),notif.getContent(),"intent.nemo.activity.newmsg"));
							}
							sendNotificationBarMessage(toNotifications);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppLog.error("sql error", e);
				}
			}
		}

		// These two sends run even when notifications is null, has no events, or fails partway.
		replyACK();
		sendNotificationsMessage(null);

	}
	
	/**
	 * The device id and presence come from the content. Unknown devices are ignored. Known ones
	 * are updated and sent to the activity as 4104.
	 */
	private void processDevicePresence(String json, long timestamp) {
		NotificationContent content = ConfigEncoder.fromJsonString(json, NotificationContent.class);
		UserDevice device = mDatabaseAccessor.getDeviceById(content.getDeviceId());
		if (device != null) {
			device.setPresence(content.getPresence());
			mDatabaseAccessor.createOrUpdateDevice(device);
			sendMessage(4104, device);
		}
	}
	
	/**
	 * Stores the room and sends 4522. Parse or database errors are only printed.
	 */
	private void handleAddCmr(String json) {
		try {
			CloudMeetingRoom cmr = ConfigEncoder.fromJsonString(json, CloudMeetingRoom.class);
			mDatabaseAccessor.createOrUpdateCmr(cmr);
			sendMessage(4522, 200, cmr);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Only rooms already stored are updated and announced with 4521. Unknown ids are dropped
	 * silently.
	 */
	private void handleUpdateCmr(String json) {
		try {
			CloudMeetingRoom cmr = ConfigEncoder.fromJsonString(json, CloudMeetingRoom.class);
			if(mDatabaseAccessor.existCmr(cmr.getId())) {
				mDatabaseAccessor.createOrUpdateCmr(cmr);
				sendMessage(4521, 200, cmr);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Acts only when the device has a stored config. The permission is then saved and sent as 4610
	 * with status 200, null obj, and the nemo id and flag in the bundle.
	 */
	private void handleUpdateObserverPermission(String notificationJson){
		try {
			UpdateObserverPermission observerPermission = ConfigEncoder.fromJsonString(notificationJson, UpdateObserverPermission.class);
			Config config = mDatabaseAccessor.getDeviceConfig(observerPermission.getNemoId());
			if(config!=null){
				mDatabaseAccessor.updateObserverPermission(observerPermission.getNemoId(),observerPermission.isHasObserverPermission());
				Bundle data = new Bundle();
				data.putLong("nemoId",observerPermission.getNemoId());
				data.putBoolean("hasObserverPermission",observerPermission.isHasObserverPermission());
				sendMessage(4610, 200, 0, null, data);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Sends 4049 with status 200 so the activity reloads recordings.
	 */
	private Runnable delayRecordingFile = new Runnable() {
		@Override
		public void run() {
			sendMessage(4049, 200, null);
		}
	};
	
	/**
	 * Sends one 4041 per cached device id, with that id as obj, and then empties the cache for the
	 * next batch.
	 */
	private Runnable delayKeyEven = new Runnable() {
		@Override
		public void run() {
			for (long key : cachedKeyEvent) {
				sendMessage(4041, key);
			}
			cachedKeyEvent.clear();
		}
	};
	
	/**
	 * Resets the provision to a SOFT device with id -1 and resends it to the call module.
	 */
	private Runnable delayLogout = new Runnable() {
		
		@Override
		public void run() {
			mProvision.setDeviceType(CallType.SOFT);
			mProvision.setDeviceId(-1);
			sendProvision();
		}
	};
	
	/**
	 * An event counts as a favorite only when the given device is its author and its type is 0 or
	 * 2. A type 1 event is never a favorite.
	 */
	private boolean isKeyEventFavorite(long deviceId, KeyNemoEvent e) {
		return deviceId == e.getAuthor() && (e.getType() == 0 || e.getType() == 2);
	}

	/**
	 * Every parsed event records its device in the cache. Only type 1 events schedule a refresh,
	 * so other types are announced when a later refresh fires.
	 */
	private void handleKeyEvent(long deviceId, String json) {
		KeyNemoEvent e = ConfigEncoder.fromJsonString(json, KeyNemoEvent.class);
		e.setFavority(isKeyEventFavorite(deviceId, e));
		try {
			cachedKeyEvent.add(e.getDevice());
			mDatabaseAccessor.saveTopKeyEvent(e);
		}catch(Exception sqlException){
			AppLog.error("sql error", sqlException);
		}
		if (e.getType() == 1) {
			delayRealNotifHandler.removeCallbacks(delayKeyEven);
			delayRealNotifHandler.postDelayed(delayKeyEven, 1000);
		}

	}

	/**
	 * On success obj is unboxed as the id to remove. The result is forwarded as 4052 whatever the
	 * status.
	 */
	private void handleRemoveMetadataResp(Message msg) {
		if (msg.arg1 == 200) {
			handleRemoveKeyEvent((Long) msg.obj);
		}
		sendMessage(4052, msg.arg1, msg.obj);
	}

	/**
	 * The device must be read from the event before the row is removed. The refresh uses a shorter
	 * 500 ms delay.
	 */
	private void handleRemoveKeyEvent(long deviceId) {
		KeyNemoEvent e = mDatabaseAccessor.getKeyNemoEvent(deviceId);
		cachedKeyEvent.add(e.getDevice());
		mDatabaseAccessor.removeKeyNemoEvent(deviceId);
		delayRealNotifHandler.removeCallbacks(delayKeyEven);
		delayRealNotifHandler.postDelayed(delayKeyEven, 500);

	}

	/**
	 * Looks up the stored VOD by favorite id. If it is absent, the error is only logged. Otherwise
	 * the VOD is deleted, the matching key event, found by file id, loses its favorite mark, and
	 * 4056 carries the stored VOD.
	 */
	private void handleRemoveFavoriteVod(String json) {
		VodFile vodFile = ConfigEncoder.fromJsonString(json, VodFile.class);
		VodFile v = mDatabaseAccessor.getVodFileByFavoriteId(vodFile
				.getFavoriteId());
		if (v == null) {
			AppLog.error("Can not find the favorite vod in local db,vod:"
					+ vodFile);
		} else {
			mDatabaseAccessor.deleteVodFile(v.getFavoriteId());
			KeyNemoEvent keyNemoEvent = mDatabaseAccessor
					.getKeyNemoEvent(vodFile.getFileId());
			if (keyNemoEvent != null) {
				keyNemoEvent.setFavority(false);
				mDatabaseAccessor.updateKeyNemoEvent(keyNemoEvent);
			}
			sendMessage(4056, v);
		}
	}

	/**
	 * Only contacts already stored are updated, with the new name and picture, and announced with
	 * 4061.
	 */
	private void handleFriendUpdated(NotificationContent content) {
		long userId = Long.parseLong(content.getFriendid());
		UserProfile userProfile = getDbAccessor().getContactById(userId);
		if (userProfile != null) {
			userProfile.setDisplayName(content.getDisplayname());
			userProfile.setProfilePicture(content.getProfilepicture());
			getDbAccessor().createOrUpdateContact(userProfile);
			sendMessage(4061, userProfile);
		}
	}

	/** A friend request becomes a new notification, its id keyed by the requester. */
	private void saveFriendReqNotification(NotificationRest notif, NotificationContent content) {
		Notification notification = new Notification();
		notification.setId(Notification.PREFIX_FRIEND_REQ + content.getRequesterid());
		notification.setType(notif.getType());
		notification.setContent(notif.getContent());
		notification.setTimestamp(notif.getTimestamp());
		notification.setMessage(content.getMessage());
		notification.setTitle(content.getRequestername());
		notification.setPicture(content.getRequesterpicture());
		notification.setRequesterUserId(content.getRequesterid());
		notification.setRequesterUserPhone(content.getRequesterphone());
		notification.setDisplayActionButton(true);
		notification.setNeedSysNotify(true);
		mDatabaseAccessor.createOrUpdateNotificationWithReadStatusCheck(notification);
	}

	/**
	 * Deletes the contact together with data that refers to it.
	 */
	private void removeLocalFriend(long userId) {
		mDatabaseAccessor.deleteContactRelatedData(userId);
		
	}

	/**
	 * On success obj is the removed user's id. The activity gets 4069 with no payload and then a
	 * 4103 refresh. A failure forwards status and obj.
	 */
	private void handleRemoveFriendResponse(Message msg) {
		if (msg.arg1 == 200) {
			removeLocalFriend((Long) msg.obj);
			sendMessage(4069, 200, null);
			sendMessage(4103, 200, null);
		} else {
			sendMessage(4069, msg.arg1, msg.obj);
		}
	}
	
	/**
	 * Copies the advice id, type and nemo id from the notification, stores the advice, and sends
	 * 4502.
	 */
	public void handleNemoNettoolAdvice(NotificationContent notifContent) {
	    NemoNettoolAdvice nemoNettoolAdvice = new NemoNettoolAdvice();
	    nemoNettoolAdvice.setId(notifContent.getAdviceId());
        nemoNettoolAdvice.setAdviceType(notifContent.getAdviceType());
        nemoNettoolAdvice.setNemoId(notifContent.getNemoId()); 
        nemoNettoolAdvice.setCreateTime(nemoNettoolAdvice.getCreateTime());
        
        mDatabaseAccessor.saveNemoNettoolAdviceWithDeleteOldByNemoId(nemoNettoolAdvice);
        sendMessage(4502, null);
	}
	
	/**
	 * Updates only devices already stored, then tells the activity with 4076, putting nemoId and
	 * avatar in the bundle.
	 */
	private void handleNemoAvatarChanged(NotificationContent content) {
		long nemoId = content.getNemoid();
		String avatarUrl = content.getAvatar();
		UserDevice device = mDatabaseAccessor.getDeviceById(nemoId);
		if (device != null) {
			device.setAvatar(avatarUrl);
			mDatabaseAccessor.updateDevice(device);
			
			Message message = Message.obtain();
			message.what = 4076;
			message.arg1 = 200;
			message.getData().putLong("nemoId", nemoId);
			message.getData().putString("avatar", avatarUrl);
			sendMessage2Activity(message);
			
		}
	}

	/*
	 * Applies a circle change notification: removes and adds members and nemos locally.
	 */
	private void handleNemoCircleChanged(NotificationContent content) {
		NemoCircle circle = mDatabaseAccessor.queryNemoCircleById(content
				.getCircleid());
		if (circle != null) {
			// Indexes the stored circle's members by user id and by device id, so the removals
			// below touch only members present locally and the additions skip existing ones. An
			// unknown circle id makes the whole call a no-op.
			Map<Long, UserNemoCircle> userCircleInDB = new HashMap<Long, UserNemoCircle>();
			Map<Long, DeviceNemoCircle> nemoCircleInDB = new HashMap<Long, DeviceNemoCircle>();
			if (circle.getUsers() != null) {
				for (UserNemoCircle userCircle : circle.getUsers()) {
					// Null entries, or entries without a user, are left out of the index.
					if(userCircle!=null && userCircle.getUser()!=null)
					userCircleInDB.put(userCircle.getUser().getId(), userCircle);
				}
			}
			if (circle.getNemos() != null) {
				for (DeviceNemoCircle nemoCircle : circle.getNemos()) {
					if(nemoCircle!=null && nemoCircle.getDevice()!=null)
					nemoCircleInDB.put(nemoCircle.getDevice().getId(),
							nemoCircle);
				}
			}
			if (content.getRemovedUsers() != null
					&& content.getRemovedUsers().size() > 0) {
				List<UserNemoCircle> needRemove = new ArrayList<UserNemoCircle>();
				for (NemoCircleAuthUser user : content.getRemovedUsers()) {
					if (userCircleInDB.containsKey(user.getId())) {
						needRemove.add(userCircleInDB.get(user.getId()));
					}
				}
				if (needRemove.size() > 0) {
					mDatabaseAccessor.deleteUserNemoCircle(needRemove);
				}
			}
			if (content.getRemovedNemos() != null
					&& content.getRemovedNemos().size() > 0) {
				List<DeviceNemoCircle> needRemove = new ArrayList<DeviceNemoCircle>();
				for (NemoCircleAuthDevice nemo : content.getRemovedNemos()) {
					if (nemoCircleInDB.containsKey(nemo.getId())) {
						needRemove.add(nemoCircleInDB.get(nemo.getId()));
					}
				}
				if (needRemove.size() > 0) {
					mDatabaseAccessor.deleteDeviceNemoCircle(needRemove);
				}
			}
			if (content.getAddedNemos() != null
					&& content.getAddedNemos().size() > 0) {
				for (NemoCircleAuthDevice nemo : content.getAddedNemos()) {
					if (!nemoCircleInDB.containsKey(nemo.getId())) {
						UserDevice device = mDatabaseAccessor.getDeviceById(nemo
								.getId());
						// A device not yet stored is created from the notification's id, name and
						// avatar before it is linked into the circle.
						if (device == null) {
							device = new UserDevice();
							device.setId(nemo.getId());
							device.setDisplayName(nemo.getDisplayName());
							device.setAvatar(nemo.getAvatar());
							mDatabaseAccessor.createOrUpdateDevice(device);
						}
						DeviceNemoCircle nemoCircle = new DeviceNemoCircle();
						nemoCircle.setDevice(device);
						nemoCircle.setCircle(circle);
						
						nemoCircle.setAdminDisplayName(nemo.getAdminDisplayName());
						nemoCircle.setNemoNumber(nemo.getNemoNumber());

						// If several privacy rules appear, the last one wins.
						for (CommunityRules rule : nemo.getAuthorityRules()) {
							if (rule.getAuthName().equalsIgnoreCase("privacy")) {
								nemoCircle.setPrivacy(rule.getAuthValue());
							}
						}
						mDatabaseAccessor.createOrUpdateDeviceNemoCircle(nemoCircle);
					}
				}
			}
			if (content.getAddedUsers() != null
					&& content.getAddedUsers().size() > 0) {
				for (NemoCircleAuthUser user : content.getAddedUsers()) {
					if (!userCircleInDB.containsKey(user.getId())) {
						UserProfile u = mDatabaseAccessor.getContactById(user.getId());
						// An unknown user is created as a contact from the notification's id, name
						// and picture before the membership is stored.
						if (u == null) {
							u = new UserProfile();
							u.setId(user.getId());
							u.setDisplayName(user.getDisplayName());
							u.setProfilePicture(user.getPicture());
							mDatabaseAccessor.createOrUpdateContact(u);
						}
						UserNemoCircle userCircle = new UserNemoCircle();
						userCircle.setUser(u);
						userCircle.setCircle(circle);
						for (CommunityRules rule : user.getAuthorityRules()) {
							if (rule.getAuthName().equalsIgnoreCase("privacy")) {
								userCircle.setPrivacy(rule.getAuthValue());
							}
						}
						mDatabaseAccessor.createOrUpdateUserNemoCircle(userCircle);
					}
				}
			}
		}

	}

	/**
	 * Replaces the local copy of one circle with the server's version. Other circles stored for
	 * the same nemo are deleted, the circle's own membership data is cleared, and the manager,
	 * device and members are saved again. Contacts and devices already stored are reused as they
	 * are. 4120 follows only on success.
	 */
	private void handleNemoCircleLoaded(Message msg) {
		AppLog.info("db", "handleNemoCircleLoaded enter");
		if (msg.arg1 == 200) {
			NemoCircleRestData circleData = (NemoCircleRestData) msg.obj;
			for (NemoCircle localCircle : mDatabaseAccessor.queryNemoCircleByDeviceId(circleData.getNemo().getId())) {
				// With local circles 5 and 9 for the device and server circle 9, circle 5 is
				// deleted.
				if (localCircle.getId() != circleData.getId()) {
					mDatabaseAccessor.deleteNemoCircle(localCircle);
				}
			}
			NemoCircle circle = new NemoCircle();
			circle.setId(circleData.getId());
			circle.setManager(circleData.getManager());
			circle.setNemo(circleData.getNemo());
			mDatabaseAccessor.deleteNemoCircleData(circle.getId(), false);
			if (mDatabaseAccessor.getContactById(circle.getManager().getId()) == null) {
				UserProfile manager = circle.getManager();
				mDatabaseAccessor.createOrUpdateContact(manager);
			}
			UserDevice circleDevice = mDatabaseAccessor.getDeviceById(circle.getNemo().getId());
			if (circleDevice == null) {
				circleDevice = circle.getNemo();
			}
			// The circle's device is always marked HARD and seen, including when it was already
			// stored.
			circleDevice.setType(UserDevice.Type.HARD);
			circleDevice.setSeenDevice(true);
			mDatabaseAccessor.createOrUpdateDevice(circleDevice);
			mDatabaseAccessor.createOrUpdateNemoCircle(circle);
			if (circleData.getUsers() != null) {
				for (CommunityUser user : circleData.getUsers()) {
					UserProfile u = mDatabaseAccessor.getContactById(user.getUser().getId());
					if (u == null) {
						u = user.getUser();
						mDatabaseAccessor.createOrUpdateContact(u);
					}
					UserNemoCircle userCircle = new UserNemoCircle();
					userCircle.setUser(u);
					userCircle.setCircle(circle);
					for (CommunityRules rule : user.getRules()) {
						if (rule.getAuthName().equalsIgnoreCase("privacy")) {
							userCircle.setPrivacy(rule.getAuthValue());
						}
					}
					mDatabaseAccessor.createOrUpdateUserNemoCircle(userCircle);
				}
			}
			if (circleData.getNemos() != null) {
				for (CommunityNemo nemo : circleData.getNemos()) {
					UserDevice device = mDatabaseAccessor.getDeviceById(nemo.getNemo().getId());
					if (device == null) {
						device = nemo.getNemo();
						mDatabaseAccessor.createOrUpdateDevice(device);
					}
					DeviceNemoCircle nemoCircle = new DeviceNemoCircle();
					nemoCircle.setDevice(device);
					nemoCircle.setCircle(circle);
					nemoCircle.setAdminDisplayName(nemo.getAdminDisplayName());
					nemoCircle.setNemoNumber(nemo.getNemoNumber());
					for (CommunityRules rule : nemo.getRules()) {
						if (rule.getAuthName().equalsIgnoreCase("privacy")) {
							nemoCircle.setPrivacy(rule.getAuthValue());
						}
					}
					mDatabaseAccessor.createOrUpdateDeviceNemoCircle(nemoCircle);
				}
			}
			sendMessage(4120, null);
		}
		AppLog.info("db", "handleNemoCircleLoaded exit");
	}

	/**
	 * Only user members get a local membership. It is linked to the first stored circle whose nemo
	 * matches, or has no circle if none matches. The response is always forwarded.
	 */
	private void handleAddCircleMember(Message msg) {
		if (msg.arg1 == 200) {
			NemoCircleOptRestData circleOpt = (NemoCircleOptRestData) msg.obj;
			if(circleOpt!=null &&circleOpt.getMemberType().equalsIgnoreCase("user")){
				 UserProfile userProfile = mDatabaseAccessor.getContactById(circleOpt.getMemberId());
				 UserNemoCircle userNemoCircle = new UserNemoCircle();
				 userNemoCircle.setUser(userProfile);
				 List<NemoCircle> circles = getDbAccessor().queryNemoCircleByDeviceId(circleOpt.getNemoId());
				 for (NemoCircle circle : circles) {
					if(circle.getNemo().getId() == circleOpt.getNemoId()){
						userNemoCircle.setCircle(circle);
						break;
					}
				 }
				 CommunityRules[] ruleDatas = circleOpt.getRules();
				 for(CommunityRules rule:ruleDatas){
					 if(rule.getAuthName().equalsIgnoreCase("privacy")){
						 userNemoCircle.setPrivacy(rule.getAuthValue());			
					 }
				 }
				 getDbAccessor().createOrUpdateUserNemoCircle(userNemoCircle);
			 }
		}
		sendMessage2Activity(msg);
	}
	/**
	 * Sends the deleted album with code 4202, the same code the delete response uses.
	 */
	private void handleDeleteAlbumFromNemoByNotification(NotificationContent content) {
		Album album = mDatabaseAccessor.queryAlbumByRecordId(content.getRecordid());
		if (album != null) {
			mDatabaseAccessor.deleteAlbum(album.getRecordid());			
			sendMessage(4202, 200, album);
		}
	}
	

	/**
	 * The secure key is always set. The user id changes only when a profile is present.
	 */
	public void configUri(LoginResponse loginResponse) {
		Uris.setSecureKey(loginResponse.getSecurityKey());
		if (loginResponse.getUserProfile() != null) {
			Uris.setUserid(loginResponse.getUserProfile().getId());
		}
	}
	
	/**
	 * 4004 is the notifications refresh. Every caller here passes null.
	 */
	private void sendNotificationsMessage(List<Notification> obj) {
		AppLog.debug("BusinessModuleProcessor, sendNotificationsMessage: "
				+ obj);
		Message msg = Message.obtain();
		msg.obj = obj;
		msg.what = 4004;
		sendMessage2Activity(msg);
	}
	
	/**
	 * 4007 carries the entries for the system notification bar.
	 */
	private void sendNotificationBarMessage(List<ToNotificationBar> obj) {
		AppLog.debug("BusinessModuleProcessor, sendNotificationBarMessage: " + obj);
		Message msg = Message.obtain();
		msg.obj = obj;
		msg.what = 4007;
		sendMessage2Activity(msg);
	}
	
	/**
	 * Wraps a single entry in a list for the list overload.
	 */
	private void sendNotificationBarMessage(ToNotificationBar obj) {
		List<ToNotificationBar> list = new ArrayList<ToNotificationBar>();
		list.add(obj);
		sendNotificationBarMessage(list);
	}

	/**
	 * Saves the notification as the caller passed it, then sends the same null-payload 4004
	 * refresh.
	 */
	public void updateNotificationToHasFinished(Notification notification) {
		getDbAccessor().createOrUpdateNotification(notification);
		Message msg = Message.obtain();
		msg.obj = null;
		msg.what = 4004;
		sendMessage2Activity(msg);
	}
	
	/**
	 * Marks every notification read, then refreshes.
	 */
	public void updateNotifsToHasRead() {
		mDatabaseAccessor.updateNotifsToHasRead();
		sendNotificationsMessage(null);
	}
	
	@Override
	public void sendMessage(int what, int arg1, Object obj) {
		sendMessage(what, arg1, 0, obj);
	}

	@Override
	public void sendMessage(int what, Object obj) {
		// Delegates with both args set to 0.
		sendMessage(what, 0, 0, obj);
	}
	
	@Override
	public void sendMessage(int what, int arg1, int arg2, Object obj) {
		// Takes a pooled Message and routes it to the activity proxy.
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		sendMessage2Activity(msg);
	}
	
	/**
	 * Like the four-argument form, except that a non-null bundle replaces the message's data.
	 */
	public void sendMessage(int what, int arg1, int arg2, Object obj,Bundle bundle) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		if(bundle!=null){
			msg.setData(bundle);
		}
		sendMessage2Activity(msg);		
	}

	/**
	 * 4000 asks the push module to connect to the push URI from Uris.
	 */
	private void startPush() {
		AppLog.info("startPush");
		Message msg = Message.obtain();
		msg.what = 4000;
		msg.obj = Uris.getPush();
		sendMessage2Push(msg);
	}
	
	/**
	 * Sends a JSON snapshot of the provision as it is now. Later changes reach the call module
	 * only through another call to this method.
	 */
	private void sendProvision() {
		Message msg = Message.obtain();
		msg.what = 4020;
		msg.obj = ConfigEncoder.toJson(mProvision);
		sendMessage2Call(msg);
	}

	/**
	 * Save mode caps both directions at 512000, and otherwise both are 10240000, a factor of 20.
	 */
	private void setSaveNetMode2Provision(boolean saveNetMode) {
		if (saveNetMode) {
			mProvision.setKEY_DBA_UP_LINK_LIMIT(512000L);
			mProvision.setKEY_DBA_DOWN_LINK_LIMIT(512000L);
		} else {
			mProvision.setKEY_DBA_UP_LINK_LIMIT(10240000L);
			mProvision.setKEY_DBA_DOWN_LINK_LIMIT(10240000L);
		}
	}
	
	/**
	 * These three routes differ only in the target module. Each is tagged as coming from the
	 * business module.
	 */
	private void sendMessage2Activity(Message msg) {
		mContainer.routeMessage(ModuleTag.BUSINESS_MODULE,
				ModuleTag.ACTIVITY_PROXY_MODULE, msg);
	}

	private void sendMessage2Call(Message msg) {
		mContainer.routeMessage(ModuleTag.BUSINESS_MODULE,
				ModuleTag.CALL_MODULE, msg);
	}
	
	private void sendMessage2Push(Message msg) {
		mContainer.routeMessage(ModuleTag.BUSINESS_MODULE,
				ModuleTag.PUSH_MODULE, msg);
	}

	/**
	 * Resets the loaded flags and then fires five requests. Their responses arrive later as
	 * messages. The device list is not requested here.
	 */
	private void syncUserRelatedData() {
		AppLog.info("start sync userRelatedData");
		dataRecorder.reset();
		mRestApiAccessor.syncUserConfig();
		mRestApiAccessor.syncContact();
		mRestApiAccessor.syncCmrList();
		mRestApiAccessor.syncPromotion();
		mRestApiAccessor.syncOperationActivity();
	}

	/**
	 * Public entry for refreshing VOD storage. The result arrives as 4047.
	 */
	public void SyncUserSotrage () {		
		mRestApiAccessor.syncVodStorageSpace();
	}
	
	/**
	 * Public entry for refreshing user config. The result arrives as 4073.
	 */
	public void SyncUserConfig () {		
		mRestApiAccessor.syncUserConfig();
	}

	/**
	 * Returns false when there is no context, no active network, or a non-mobile one.
	 */
	private boolean isMobileNetType() {
		if (mContext != null) {
			ConnectivityManager connectionManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
			if (networkInfo != null
					&& networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	// The network type is queried, but every path reports wifi.
	private boolean isWifi(Context context) {
        if (context != null) {
            ConnectivityManager connectionManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
            if (networkInfo != null
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            }
        }
        return true;
     }
	
	/**
	 * Uploads crash logs under the name "Android_crash_" plus the version name plus "_crashed".
	 * UploadLogResultCallback receives the result with this processor.
	 */
	public void checkCrashLog() {
		UploadLogUtil uploadLog = new UploadLogUtil(
				null, new UploadLogResultCallback(this),
				Uris.getDebugLogUpload().toString(),
				UploadLogUtil.UploadType.UploadTypeCrashWithLog);
		uploadLog.checkCrashAndUploadLogs("Android_crash_" + mVersionName
				+ "_crashed");
	}
	

	/**
	 * Reads the phone, serial number and channel from the bundle and requests an activation code.
	 */
	public void sendActivationCode(Message msg) {
		String phone = msg.getData().getString("phoneNumber");
		String sn = msg.getData().getString("deviceSn");
		String channel = msg.getData().getString("channel");
		mRestApiAccessor.sendActivationCode(phone, sn, channel);
	}
	
	/**
	 * Same inputs as sendActivationCode, but requests a code for resetting the password.
	 */
	public void sendAVCodeRestPWD(Message msg){
		String phone = msg.getData().getString("phoneNumber");
		String sn = msg.getData().getString("deviceSn");
		String channel = msg.getData().getString("channel");
		mRestApiAccessor.sendActivationCodeForResetPwd(phone, sn, channel);
	}
	
	public void updateUserKickedOutPrompt(String prompt) {
		mDatabaseAccessor.updateUserKickedOutPrompt(prompt);
	}

	/**
	 * Success and failure both forward under 4110. On success obj is cast to String, so a payload
	 * of another type would throw.
	 */
	private void handleAgreeAddNemoReqResp(Message msg) {
		if (msg.arg1 == 200) {
			sendMessage(4110, 200, (String) msg.obj);
		} else {
			sendMessage(4110, msg.arg1, msg.obj);
		}
	}
	
	/**
	 * Follows the same pattern under 4109.
	 */
	private void handleAddNemoByNumberResp(Message msg) {
		if (msg.arg1 == 200) {
			sendMessage(4109, 200, (String) msg.obj);
		} else {
			sendMessage(4109, msg.arg1, msg.obj);
		}		
	}
	
	/**
	 * On success obj is cast to SimpleNemoInfo before being forwarded as 4112.
	 */
	private void handleQueryNemoNumberResp(Message msg) {
		if (msg.arg1 == 200) {
			sendMessage(4112, 200,(SimpleNemoInfo) msg.obj);
		} else {
			sendMessage(4112, msg.arg1, msg.obj);
		}
	}
	
	/**
	 * An Integer success payload is forwarded as 4111 and also passed to handleCommonResponse.
	 * That sends a second message under the code in arg2 and, for the listed codes, resyncs the
	 * device list.
	 */
	private void handleAddOrBindNemoByCodeResp(Message msg) {
		if (msg.arg1 == 200) {
			if(msg.obj instanceof Integer){
				sendMessage(4111, 200,(Integer) msg.obj);
				handleCommonResponse(msg);
			} else if(msg.obj instanceof SimpleNemoInfo) {
				sendMessage(4111,200, (SimpleNemoInfo) msg.obj);
			} else {
				sendMessage(4111, 200, msg.obj);
			}
		} else {
			sendMessage(4111, msg.arg1, msg.obj);
		}
		
	}
	
	/**
	 * Progress and result messages for album uploads pass through unchanged.
	 */
	private void handleAlbumUploading(Message msg) {
		sendMessage2Activity(msg);
	}
	
	/**
	 * On success obj is the album record id, which is deleted locally. 4202 follows either way.
	 */
	public void handleDeleteAlbumFromNemoResponse(Message msg) {
		if (msg.arg1 == 200) {
			String recordId = (String) msg.obj;
			mDatabaseAccessor.deleteAlbum(recordId);
		}
		sendMessage(4202, msg.arg1, msg.obj);

	}

	/**
	 * On success obj is the nemo id. The device and its family album are removed, and 4108 and
	 * then a 4103 refresh are sent.
	 */
	private void handleExitCircleResp(Message msg) {
		if (msg.arg1 == 200) {
			long nemoId = (Long) msg.obj;
			mDatabaseAccessor.removeDevice(nemoId);
			mDatabaseAccessor.deleteFamilyAlbumByNemoId(nemoId);
			sendMessage(4108, 200, msg.obj);
			sendMessage(4103,200,null);
		} else {
			sendMessage(4108, msg.arg1, msg.obj);
		}
	}
	
	private void handleUpdateUserDeviceConfig(Message msg) {
		if (msg.arg1 == 200) {
			Config config = (Config) msg.obj;
			mDatabaseAccessor.createOrUpdateUserDeviceConfig(config);
			// On success arg2 also carries the status, 200.
			sendMessage(4106, 200, msg.arg1, msg.obj);
		} else {
			sendMessage(4106, msg.arg1, msg.obj);
		}
	}
	
	public void deleteNemoCircleMember(Message msg) {
		long nemoId = msg.getData().getLong("nemoId");
		long memberId = msg.getData().getLong("memberId");
		// The member type comes from the bundle key "api/types", as in addNemoCircleMember.
		String memberType = msg.getData().getString("api/types");
		mRestApiAccessor.deleteNemoCircleMember(nemoId, memberId, memberType);
	}

	/**
	 * On success, updates privacy for the member in the stored circle whose nemo matches, using
	 * the user or device update depending on member type. The member must be stored locally,
	 * because its id is read from the stored record. The original message is always forwarded.
	 */
	private void handleOptCircleMemberAuth(Message msg) {
		if (msg.arg1 == 200) {
			NemoCircleOptRestData circleOpt = (NemoCircleOptRestData) msg.obj;
			if(circleOpt!=null){
				if (circleOpt.getMemberType().equalsIgnoreCase("user")) {
					UserProfile userProfile = mDatabaseAccessor.getContactById(circleOpt.getMemberId());
					List<NemoCircle> circles = getDbAccessor().queryNemoCircleByDeviceId(circleOpt.getNemoId());
					for(NemoCircle circle : circles){
						if(circle.getNemo().getId()==circleOpt.getNemoId()){
							CommunityRules[] ruleDated = circleOpt.getRules();
							for(CommunityRules rule:ruleDated){
							    if(rule.getAuthName().equalsIgnoreCase("privacy")){
							    	mDatabaseAccessor.updateUserNemoCirclePrivacy(circle.getId(), userProfile.getId(), rule.getAuthValue());		
							    }
							}
							break;
						}
					}
				} else if (circleOpt.getMemberType().equalsIgnoreCase("nemo")) {
					UserDevice device = mDatabaseAccessor.getDeviceById(circleOpt.getMemberId());
					List<NemoCircle> circles = getDbAccessor().queryNemoCircleByDeviceId(circleOpt.getNemoId());
					for(NemoCircle circle : circles){
						if(circle.getNemo().getId()==circleOpt.getNemoId()){
							for (CommunityRules rule : circleOpt.getRules()) {
								if (rule.getAuthName().equalsIgnoreCase("privacy")) {
									mDatabaseAccessor.updateDeviceNemoCirclePrivacy(circle.getId(),device.getId(), rule.getAuthValue());
								}
							}
							break;
						}
					}
				}
			}
		}
		sendMessage2Activity(msg);
	}

	public DatabaseAccessor getDbAccessor() {
		return mDatabaseAccessor;
	}

	/**
	 * Returns true for the user's own device. Otherwise it returns the logged-in user's stored
	 * privacy in the device's circle, and false when there is no such membership or it has no
	 * privacy value. Any non-own device needs a stored login response with a profile.
	 */
	public boolean getPrivacyInDevice(long deviceId) {
		if (getDbAccessor().isMyDevice(deviceId)) {
			return true;
		}
		LoginResponse loginResp = mDatabaseAccessor.getLoginResponse();
		List<NemoCircle> circles = mDatabaseAccessor.queryNemoCircleByDeviceId(deviceId);
		if (circles != null) {
			for (NemoCircle circle : circles) {
				if (circle.getNemo().getId() == deviceId) {
					for (UserNemoCircle userCircle : circle.getUsers()) {
						if (userCircle.getUser() != null
								&& userCircle.getUser().getId() == loginResp.getUserProfile().getId()
								&& userCircle.getPrivacy() != null) {
							return userCircle.getPrivacy();
						}
					}
				}
			}
			return false;
		}
		return false;
	}

	public String getVodUri(long id, String path) {
		// The second argument to signUri is null.
		return BaseHttpTask.signUri(Uris.getVodUri(path, id), null).toString();
	}

	/**
	 * On success the new name is saved locally and 4066 is sent without a payload.
	 */
	private void handleUpdateDisplayName(Message msg) {
		if (msg.arg1 == 200) {
			String updatedDisplayName = (String) msg.obj;
			getDbAccessor().updateCurrentUserDisplayName(updatedDisplayName);
			sendMessage(4066, 200, null);
		} else {
			sendMessage(4066, msg.arg1, msg.obj);
		}
	}

	/**
	 * On success obj is the device id. The device, its notifications and its family album are
	 * removed, and 4102 and then a 4103 refresh are sent.
	 */
	private void handleUnBindDeviceResp(Message msg) {
		if (msg.arg1 == 200) {
			long deviceId = (Long) msg.obj;
			getDbAccessor().removeDevice(deviceId);
			getDbAccessor().deleteNotificationByNemoId(deviceId);
			getDbAccessor().deleteFamilyAlbumByNemoId(deviceId);
			sendMessage(4102, 200, msg.obj);
			sendMessage(4103,200,null);
		} else {
			sendMessage(4102, msg.arg1, msg.obj);
		}
	}

	private void handleNemoNameChangedResq(Message msg) {
		if (msg.arg1 == 200) {
			// The new name and nemo id come from the bundle, not from obj.
			long nemoId = msg.getData().getLong("nemoId");
			String nemoName = msg.getData().getString("nemoName");
			handleNemoNameChanged(nemoName, nemoId);
			sendMessage(4105, msg.arg1, nemoName);
		} else {
			sendMessage(4105, msg.arg1, msg.obj);
		}
	}

	/**
	 * Updates the name and sends 4103 with arg1 0.
	 */
	private void handleNemoNameChanged(String nemoName2, long nemoId) {		
		mDatabaseAccessor.updateNemoName(nemoName2,nemoId);	
		sendMessage(4103,null);
	}

	/**
	 * Scans the key-value list for "enableAutoRecord" and "nemoType", where a later entry
	 * overrides an earlier one. Empty values are ignored. The device config is updated only if it
	 * is stored, and it is then sent as 4116.
	 */
	private void handleChangeNemoConfig(NotificationContent content) {
		List<ChangeNemoConfigData.KVConfig> kvConfigs = content.getConfig();
		String autoRecord = "";
		String nemoType = "";
		for(ChangeNemoConfigData.KVConfig kv:kvConfigs){
			if(kv.getName().equals("enableAutoRecord")){
				autoRecord = kv.getValue();
			}
			if(kv.getName().equals("nemoType")){
				nemoType = kv.getValue();
			}
		}
		if (!TextUtils.isEmpty(autoRecord) || !TextUtils.isEmpty(nemoType)) {
			Config config = getDbAccessor().getDeviceConfig(content.getNemoId());
			if (config != null) {
				if(!TextUtils.isEmpty(autoRecord)){
					config.setEnableAutoRecord(autoRecord);
				}
				if(!TextUtils.isEmpty(nemoType)){
					config.setNemoType(nemoType);
				}
				getDbAccessor().createOrUpdateUserDeviceConfig(config);
				Message msg = Message.obtain();
				msg.obj = config;
				msg.what = 4116;
				sendMessage2Activity(msg);
			}
		}
	}
	
	private void handleGenVodPublicUrl(Message msg) {
		if (msg.arg1 == 200) {
			String publicUrl = msg.getData().getString("publicUrl");
			long fileId = msg.getData().getLong("vodFileId");
			long keyEventId = msg.getData().getLong("favoriteId");
			mDatabaseAccessor.updateVodPublicUrl(keyEventId,fileId, publicUrl);
			// Message.obtain(msg) copies the message because the incoming one is recycled by its
			// Looper once handleMessage returns.
			sendMessage2Activity(Message.obtain(msg));
		} else {
			sendMessage(4050, msg.arg1, msg.obj);
		}
	}
	
	private void handleRemoveVodPublicUrl(Message msg) {
		if (msg.arg1 == 200) {
			long fileId = msg.getData().getLong("vodFileId");
			long keyEventId = msg.getData().getLong("favoriteId");
			// Clears the public URL by storing null, then forwards a copy for the same reason.
			mDatabaseAccessor.updateVodPublicUrl(keyEventId,fileId, null);
			sendMessage2Activity(Message.obtain(msg));
		} else {
			sendMessage(4051, msg.arg1, msg.obj);
		}
	}
	
	private void handleUpdateFavoName(Message msg) {
		if (msg.arg1 == 200) {
			long fileId = msg.getData().getLong("fileId");
			String displayName = msg.getData().getString("displayName");
			mDatabaseAccessor.updateVodDisplayName(fileId, displayName);
			// Forwards a copy of the original message after saving the name.
			sendMessage2Activity(Message.obtain(msg));
		} else {
			sendMessage(4053, msg.arg1, msg.obj);
		}
	}
	
	/**
	 * The virtual nemo result passes through unchanged.
	 */
	private void handleGetVirtualNemos(Message msg) {
		sendMessage2Activity(msg);
	}
	
	/**
	 * On success, the stored contact is returned in preference to the server's copy. A requested
	 * state on it becomes none in the returned object. A user not stored locally is returned with
	 * state none.
	 */
	private void handleQueryUserResponse(Message msg) {
		if (msg.arg1 == 200) {
			UserProfile user = (UserProfile) msg.obj;
			UserProfile localUser = mDatabaseAccessor.getContactById(user.getId());
			if (localUser != null) {
				if (localUser.getState() == UserProfile.STATE_REQUESTED) {
					localUser.setState(UserProfile.STATE_NONE);
				}
				user = localUser;
			}else{
				user.setState(UserProfile.STATE_NONE);
			}
			sendMessage(4063, 200, user);
		} else {
			sendMessage(4063, msg.arg1, msg.obj);
		}
	}

	private void handleSetFavorityResponse(Message msg) {
		long keyEventId = msg.getData().getLong("favoriteId");
		long metadataId = msg.getData().getLong("fileId");
		String displayName = msg.getData().getString("displayName");
		boolean openToCircle = msg.getData().getBoolean("openToCircle");
		// Runs whatever the status. The key event, favorite mark and VOD list change only when a
		// display name is present.
		if (displayName != null) {
			mDatabaseAccessor.updateKeyNemoEvent(metadataId, displayName,openToCircle);
			mDatabaseAccessor.updateEventFavorities(metadataId, keyEventId, // the event's file id, its new favorite id
					true);
			KeyNemoEvent favorite = mDatabaseAccessor.getKeyNemoEvent(metadataId);
			if (favorite != null) {
				mDatabaseAccessor.saveVodToFavorite(favorite); // listed at once, as a new, unread share
			}
		}
		List<Long> params = new ArrayList<Long>();
		params.add(keyEventId);
		params.add(metadataId);
		// arg2 is the file id narrowed to int, so 4294967297 arrives as 1. obj lists the favorite
		// id and then the file id.
		sendMessage(4044, msg.arg1,
				(int) metadataId, params);
	}

	public void handleDeleteRecordFileResponse(Message msg) {
		if (msg.arg1 == 200) {
			// obj holds the metadata id at index 0 and the key-event id at index 1. Success
			// forwards the metadata id as a boxed Long.
			ArrayList<Long> param = (ArrayList<Long>) msg.obj;
			long metadataId = param.get(0);
			long keyEventId = param.get(1);
			mDatabaseAccessor.deleteVodFile(metadataId);
			mDatabaseAccessor.removeAutoRecordEventFavoritieStatus(keyEventId);
			sendMessage(4045, msg.arg1, metadataId);
		} else {
			sendMessage(4045, msg.arg1, msg.obj);
		}
	}
	
	public void handleUploadProfilePicture(Message msg) {
		if (msg.arg1 == 200) {
			final String profilePictureUrl = (String) msg.obj;
			mDatabaseAccessor
					.updateCurrentUserProfilePicture(profilePictureUrl);
			// On success no message is sent here. PictureLoadCallback receives the loaded image
			// with the URL.
			imageLoader.loadImage(profilePictureUrl, new PictureLoadCallback(this, profilePictureUrl));
		} else {
			sendMessage(4067, msg.arg1,
					msg.obj);
		}
	}
	
	public void handleUploadNemoAvatar(Message msg) {
		if (msg.arg1 == 200) {
			// The avatar URL and nemo id come from the bundle and are echoed back in a new 4075
			// message.
			String avatarUrl = msg.getData().getString("avatar");
			long nemoId = msg.getData().getLong("nemoId");
			mDatabaseAccessor.updateNemoAvatar(nemoId, avatarUrl);
			
			Message message = Message.obtain();
			message.what = 4075;
			message.arg1 = 200;
			message.getData().putLong("nemoId", nemoId);
			message.getData().putString("avatar", avatarUrl);
			sendMessage2Activity(message);
		} else {
			sendMessage(4075, msg.arg1,	msg.obj);
		}
	}

	private void handleCDRResult(Message msg) {
		// Sends a copy, so the call module receives a message that is independent of the one being
		// recycled.
		mContainer.routeMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.CALL_MODULE, Message.obtain(msg));
	}

	/**
	 * When the version name is "debug", nothing reaches the server. A fake 4021 with arg1 4321 and
	 * the event id in arg2 is sent to the call module instead. Otherwise the event is tagged with
	 * device, platform, name and version and reported.
	 */
	private void reportEvent(Message msg) {
		if("debug".equals(mVersionName)){			
			ReportEvent re = (ReportEvent) msg.obj;
			if (re != null) {
				Message m = Message.obtain();
				m.what = 4021;
				m.arg2 = re.getId();
				m.arg1 = 4321;
				AppLog.info("reportEvent fake result, id=" + m.arg2);
				handleCDRResult(m);
			}			
		}else{
			if(msg.obj==null)return;
			long deviceId = 0;
			String displayName = null;
			LoginResponse loginResp = mDatabaseAccessor.getLoginResponse();
			if (loginResp != null) {
				deviceId = loginResp.getUserDevice().getId();
				displayName = loginResp.getUserProfile().getDisplayName();
			}
			ReportEvent re = (ReportEvent) msg.obj;
			if (re != null) {
				// With device 12, name "Room1" and version "2.0" this gives
				// "12:Android:Room1:2.0". Without a login it gives "0:Android:null:2.0".
				re.setDevice(deviceId + ":Android:" + displayName + ":" + mVersionName);
				mRestApiAccessor.reportEvent(re);
			}
		}

	}

	/**
	 * Reports obj's string form unless the version name is "debug" or obj is null.
	 */
	private void eventReport(Message msg) {
		if (!"debug".equals(mVersionName) && msg.obj != null) {
			mRestApiAccessor.reportEvent(msg.obj.toString());
		}
	}

	public boolean moveLoginInfo() {
		// Always returns false.
		return false;
	}

	/**
	 * arg2 holds the code the result should be forwarded under. Codes 4101, 4107 and 4111 also
	 * trigger a device-list resync.
	 */
	private void handleCommonResponse(Message msg){
		if(msg.arg2 == 4101
				||msg.arg2 == 4107
				||msg.arg2 == 4111){
			mRestApiAccessor.syncDevicesList();
		}
		sendMessage(msg.arg2, msg.arg1, msg.obj);
	}

	/**
	 * On success the response is saved as id 1 with the current server address, the activity gets
	 * 4080 before init rebuilds the session, and any failure of the status report is ignored.
	 * lastLoginTime is set last, which suppresses the next 1000 fetch of the server config.
	 */
	private void handleLoginResponse(Message msg) {
		AppLog.info("handleLoginResponse");
		if (msg.arg1 == 200) {
			LoginResponse loginResp = (LoginResponse) msg.obj;
			loginResp.setId(1);
			loginResp.setServerUrl(Uris.getServerAddress());
			mDatabaseAccessor.saveLoginResponse(loginResp);
			sendMessage(4080, msg.arg1, loginResp);
			init();
			try{
				if(mDatabaseAccessor.getLoginDevice()!=null&&
				   mDatabaseAccessor.getLoginUser()!=null){
					eventReportManager.reportAppStatus("active_from_new_account",
							mDatabaseAccessor.getLoginDevice().getId(), 
							mDatabaseAccessor.getLoginUser().getId());
				}
			}catch(Exception e){
				
			}
			lastLoginTime = System.currentTimeMillis();
		} else {
			sendMessage(4080, msg.arg1, msg.obj);
		}
	}
	
	private void handleCmrShareUrl(Message msg){
		if(msg.arg1 == 200){
			String cmrId = msg.getData().getString("cmrId");
			// The original message is forwarded before the report. The report dereferences the
			// login device and user.
			sendMessage2Activity(msg);
			eventReportManager.reportCmrShare(cmrId,"got_sharing_url",
					mDatabaseAccessor.getLoginDevice().getId(), 
					mDatabaseAccessor.getLoginUser().getId());
		}else{
			sendMessage(4611,msg.arg1,msg.obj);
		}
	}
	
	private void hanleGetCallUrlInfoResp(Message msg) {
		if(msg.arg1 == 200){
			// On success obj is cast to CallUrlInfoRestData and forwarded as 4600.
			sendMessage(4600,200,(CallUrlInfoRestData)msg.obj);
		}else{
			sendMessage(4600,msg.arg1,msg.obj);
		}		
	}

	private void hanleCheckNumberPwd(Message msg) {
		if(msg.arg1 == 200){
			
		}
		// Only the status is forwarded. obj is always null.
		sendMessage(4601,msg.arg1,null);
		
	}

	/**
	 * Saves the list only if present. The loaded flag is set on both success and failure.
	 */
	private void handleSyncContactResponse(Message msg) {
		if (msg.arg1 == 200) {
			ArrayList<UserProfile> users = msg.getData().getParcelableArrayList(
					"business.response.list.data");
			if (users != null) {
				mDatabaseAccessor.saveContactList(users);
			}
			sendMessage(4062, msg.arg1, null);
		} else {
			sendMessage(4062, msg.arg1, msg.obj);
		}
		dataRecorder.setLoaded(DataLoadedRecorder.CONTACT_LIST);
	}

	private void handleTmpKey(Message msg) {
		sendMessage2Activity(msg);
	}
	
	/**
	 * On success, deletes local circles whose nemo is missing from the server list, saves the
	 * list, and requests circle, favorites and album syncs for each device. An empty list deletes
	 * every circle and sends 4120. The loaded flag is set whatever the status.
	 */
	private void handleSyncDeviceListResponse(Message msg) {
		if (msg.arg1 == 200) {
			ArrayList<UserDevice> devices = msg.getData().getParcelableArrayList(
					"business.response.list.data");
			List<NemoCircle> localCircles = mDatabaseAccessor.queryNemoCircle();
			if(localCircles!=null){
				List<NemoCircle> karmaCircles = new ArrayList<NemoCircle>();
				for(NemoCircle circle:localCircles){
					boolean localInServer = false;
					// With local circles for devices 3 and 7 and a server list holding only 3, the
					// circle for device 7 is deleted.
					for(UserDevice device:devices){
						if(circle.getNemo().getId()==device.getId()){
							localInServer = true;
						}
					}
					if(!localInServer){
						karmaCircles.add(circle);
					}
				}
				if(karmaCircles.size()>0){
					// Index i of both arrays describes the same circle: its device id and its
					// circle id.
					long karmaDevice[] = new long[karmaCircles.size()];
					long karmaCircle[] = new long[karmaCircles.size()];
					for(int i=0;i<karmaCircles.size();i++){
						NemoCircle circle = karmaCircles.get(i);
						karmaDevice[i] = circle.getNemo().getId();
						karmaCircle[i] = circle.getId();
					}
					mDatabaseAccessor.deleteNemoCirclesWithDeviceIds(karmaDevice,karmaCircle);
				}
			}
			mDatabaseAccessor.saveSyncDeviceListResponse(devices);
			if(devices.size()>0){
				for(UserDevice device:devices){
					mRestApiAccessor.syncNemoCircle(device.getId());
				    mRestApiAccessor.syncFavoriteFiles(device.getId());
					mRestApiAccessor.syncAlbum(device.getId());
				}
		    }else{
				mDatabaseAccessor.deleteAllNemoCircles();
				sendMessage(4120, null);
		    }
			mRestApiAccessor.syncHomelessVod();
			sendMessage(4100, null);
		}
		dataRecorder.setLoaded(DataLoadedRecorder.DEVICE_LIST);
	}

	/**
	 * Reconciles stored meeting rooms with the server list. An empty server list deletes all
	 * rooms. Otherwise matching rooms are updated, rooms missing from the server are deleted, and
	 * server rooms not yet stored are inserted. Nothing is sent on failure.
	 */
	private void handleSyncCmrListResponse(Message msg) {
		if (msg.arg1 == 200) {
			ArrayList<CloudMeetingRoom> remoteRooms = msg.getData().getParcelableArrayList(
					"business.response.list.data");
			if (!remoteRooms.isEmpty()) {
				List<CloudMeetingRoom> localRooms = mDatabaseAccessor.getCmrs();
				if (localRooms.isEmpty()) {
					// With no local rooms, every server room is simply inserted.
					for (CloudMeetingRoom room : remoteRooms) {
						mDatabaseAccessor.createOrUpdateCmr(room);
					}
				} else {
					// rooms stored locally are updated or deleted; new server rooms are inserted
					for (CloudMeetingRoom localRoom : localRooms) {
						boolean found = false;
						for (CloudMeetingRoom remoteRoom : remoteRooms) {
							if (localRoom.getId().equals(remoteRoom.getId())) {
								mDatabaseAccessor.createOrUpdateCmr(remoteRoom);
								found = true;
								break;
							}
						}
						if (!found) {
							mDatabaseAccessor.deleteCmr(localRoom.getId());
						}
					}
					for (CloudMeetingRoom remoteRoom : remoteRooms) {
						if (!mDatabaseAccessor.existCmr(remoteRoom.getId())) {
							mDatabaseAccessor.createOrUpdateCmr(remoteRoom);
						}
					}
				}
			} else {
				mDatabaseAccessor.deleteCmr();
			}
			sendMessage(4520, 200, null);
		}
	}

	/**
	 * Each event keeps its local played flag and is a favorite only when its favorite id is
	 * positive. 4041 with a null obj follows only for a non-empty list.
	 */
	private void handleSyncNemoKeyEventsResponse(Message msg) {
		if (msg.arg1 == 200) {
			ArrayList<String> keyEvents = msg.getData().getStringArrayList(
					"business.response.list.data");
			if(keyEvents!=null&&keyEvents.size()>0){
				List<KeyNemoEvent> keyNemoEvents = new ArrayList<KeyNemoEvent>();
				for(String json:keyEvents){
					KeyNemoEvent keyvent = 	ConfigEncoder.fromJsonString(json, KeyNemoEvent.class);
					KeyNemoEvent localData = mDatabaseAccessor.queryKeyEventById(keyvent.getFileId());
					if(localData!=null){
						keyvent.setPlayed(localData.isPlayed());
					}
					keyvent.setFavority(keyvent.getFavoriteId()>0);
					keyNemoEvents.add(keyvent);
				}
				mDatabaseAccessor.updatedAllKeyEvents(keyNemoEvents);
				sendMessage(4041, msg.arg1, null);
			}
		}
	}

	/**
	 * Marks the event played, caches its device, and refreshes after 500 ms. Database errors are
	 * only logged.
	 */
	public void markEventPlayed(long keyId) {
		try {
			KeyNemoEvent keyNemoEvent =  mDatabaseAccessor.setKeyNemoEventPlayed(keyId);
			cachedKeyEvent.add(keyNemoEvent.getDevice());
			delayRealNotifHandler.removeCallbacks(delayKeyEven);
			delayRealNotifHandler.postDelayed(delayKeyEven, 500);
		}catch(Exception sqlException){
			AppLog.error("sql error", sqlException);
		}
		
	}

	/**
	 * Synced files are marked read before saving. 4049 is sent for a non-empty list or a failure,
	 * and the loaded flag is set in every case.
	 */
	private void handleSyncRecordingListResponse(Message msg) {
		if (msg.arg1 == 200) {
			ArrayList<VodFile> vodFiles = msg.getData().getParcelableArrayList(
					"business.response.list.data");
			if(vodFiles!=null&&vodFiles.size()>0){
			   for(VodFile file:vodFiles){
				   file.setHasRead(true);
			   }
			   mDatabaseAccessor.saveFavoriteFiles(vodFiles);
			   sendMessage(4049, msg.arg1,
					null);
			}
		} else {
			sendMessage(4049, msg.arg1,
					msg.obj);
		}
		dataRecorder.setLoaded(DataLoadedRecorder.RECORDING_FILES);
	}
	
	private void handleSrvConfResponse(Message msg) {
		if (msg.arg1 == 200) {
			// The local variable named ServerConfig shadows the imported ServerConfig class within
			// this method.
			ServerConfigResponse ServerConfig = (ServerConfigResponse) msg.obj;
			// Saved as id 1. The stun server is written into the provision and sent, and an empty
			// 4087 tells the activity.
			ServerConfig.setId(1);
			mDatabaseAccessor.saveServerConfigResp(ServerConfig);
			mProvision.setStunServer(ServerConfig.getStunserver());
			Uris.setServerConfig(ServerConfig);
			sendProvision();
			sendMessage2Activity(Message.obtain(null, 4087));
		}
	}
	
	private void saveEnableNewFc(boolean enable) {
		debuggingPreferences.setNewFcEnabled(enable);
	}
	
	private void handleSyncUserConfigRequestedResponse(Message msg) {
		if (msg.arg1 == 200) {
			UserConfig UserConfig = (UserConfig) msg.obj;
			// A null flow-control value leaves the stored preference as it is.
			if(UserConfig.getFlowControl() != null)
				saveEnableNewFc(UserConfig.getFlowControl().equalsIgnoreCase("true")?true:false);			
		}
	}
	
	/**
	 * Saves storage space on success. No message is sent.
	 */
	private void handleSyncVodStorageSpaceResponse(Message msg) {
		if (msg.arg1 == 200) {
			VodStorageSpace vodStorage = (VodStorageSpace) msg.obj;
			mDatabaseAccessor.saveVodStorageSpaceResponse(vodStorage);
		}
	}
	
	/**
	 * A null promotion clears all promotions and sends 4214. A promotion without an activity URL
	 * is ignored. Failures are forwarded as 4211.
	 */
	private void handleSyncPromotionResponse(Message msg) {
		if (msg.arg1 == 200) {
			Promotion promotion = (Promotion) msg.obj;
			if(promotion == null){
				mDatabaseAccessor.deleteAllPromotions();
				Message message = Message.obtain();
				message.obj = null;
				message.what = 4214;
				sendMessage2Activity(message);
			}	
			else if(!TextUtils.isEmpty(promotion.getActivityUrl())){
				mDatabaseAccessor.deleteOtherPromotionsExclude(promotion.getStartTime());
				mDatabaseAccessor.createOrUpdatePromotion(promotion);
				sendMessage(4211, msg.arg1, promotion);
			}

		} else 
			sendMessage(4211, msg.arg1, msg.obj);
	}

	/**
	 * Failures are not forwarded.
	 */
	private void handleOperationActivityResponse(Message msg) {
		if (msg.arg1 == 200) {
			handleOperationActivity(false, msg,
					msg.getData().<OperationActivity>getParcelableArrayList("business.response.list.data"));
		}
	}

	/**
	 * Handles welcome and layer operations only. A deleted status removes the local operation, and
	 * for welcome also its image file. A normal one is optionally reported and stored when nothing
	 * is stored yet or the stored operation id differs, so an identical id is skipped. Other types
	 * and statuses are ignored.
	 */
	private void handleOperationActivity(boolean reportReceived, Message msg, List<OperationActivity> activities) {
		if (activities != null && activities.size() != 0) {
			for (OperationActivity activity : activities) {
				if (activity.getType() == OperationActivity.OperationActivityType.WELCOME.getType()) {
					if (activity.getStatus() == OperationActivity.OperationActivityStatus.DELETED.getValue()) {
						mDatabaseAccessor.deleteWelcomeOperation();
						welcomeImageManager.deleteWelcomeFile();
						continue;
					}
					if (activity.getStatus() == OperationActivity.OperationActivityStatus.NORMAL.getValue()) {
						if (reportReceived) {
							eventReportManager.reportOperationActivity("welcome", "received",
									mDatabaseAccessor.getLoginDevice().getId(),
									mDatabaseAccessor.getLoginUser().getId(), activity.getId());
						}
						WelcomeOperation localOperation = mDatabaseAccessor.queryWelcomeOperation();
						WelcomeOperation newOperation = new WelcomeOperation(activity);
						if (localOperation == null) {
							mDatabaseAccessor.createOrUpdateWelcomeOperation(newOperation);
							try {
								// A malformed image URL is only printed. The operation stays
								// stored without its image.
								welcomeImageManager.downloadWelcomeImage(new URL(newOperation.getImage1()));
							} catch (MalformedURLException e) {
								e.printStackTrace();
							}
							continue;
						}
						if (!localOperation.getOperationId().equals(newOperation.getOperationId())) {
							mDatabaseAccessor.deleteWelcomeOperation();
							mDatabaseAccessor.createOrUpdateWelcomeOperation(newOperation);
							try {
								welcomeImageManager.downloadWelcomeImage(new URL(newOperation.getImage1()));
							} catch (MalformedURLException e) {
								e.printStackTrace();
							}
						}
					}
					continue;
				}
				if (activity.getType() == OperationActivity.OperationActivityType.LAYER.getType()) {
					if (activity.getStatus() == OperationActivity.OperationActivityStatus.DELETED.getValue()) {
						mDatabaseAccessor.deleteLayerOperation();
						continue;
					}
					if (activity.getStatus() == OperationActivity.OperationActivityStatus.NORMAL.getValue()) {
						if (reportReceived) {
							eventReportManager.reportOperationActivity("layer", "received",
									mDatabaseAccessor.getLoginDevice().getId(),
									mDatabaseAccessor.getLoginUser().getId(), activity.getId());
						}
						LayerOperation localOperation = mDatabaseAccessor.queryLayerOperation();
						LayerOperation newOperation = new LayerOperation(activity);
						if (localOperation == null) {
							mDatabaseAccessor.createOrUpdateLayerOperation(newOperation);
							// New layer operations are announced as 4221 with the caller's arg1.
							sendMessage(4221, msg.arg1, newOperation);
							continue;
						}
						if (!localOperation.getOperationId().equals(newOperation.getOperationId())) {
							mDatabaseAccessor.deleteLayerOperation();
							mDatabaseAccessor.createOrUpdateLayerOperation(newOperation);
							sendMessage(4221, msg.arg1, newOperation);
						}
					}
				}
			}
		}
	}
	
	private void handleSyncAlbumResponse(Message msg) {
		AppLog.info("db", "handleNemoAlbumLoaded enter");
		if (msg.arg1 == 200) {
			List<AlbumRestData> result = (ArrayList<AlbumRestData>) msg.obj;
			// arg2 carries the device id, so it is limited to int range.
			int deviceId = msg.arg2;
			if (result != null && result.size() > 0) {
				List<Album> saveAlbums = new ArrayList<Album>();
				for (AlbumRestData data : result) {
					Album album = new Album();
					album.setRecordid(data.getRecordid());
					album.setChannel(data.getChannel());
					album.setNemoid(deviceId);
					album.setOperator(data.getOperator());
					album.setCount(data.getCount());
					album.setTimestamp(data.getTimestamp());
					album.setHasRead(true);
					// Each item is linked back to its album and record before saving.
					for(AlbumItem item: data.getItems()){
						item.setRecordid(data.getRecordid());
						item.setAlbum(album);
					}									
					saveAlbums.add(album);
				}
				// Both the built albums and the raw result are passed to the save. 4200 follows
				// only for a non-empty list, while the loaded flag is set on any success.
				mDatabaseAccessor.saveAlbumsFromApi(deviceId,
						saveAlbums, result);
				sendMessage(4200, null);
			}
			dataRecorder.setLoaded(DataLoadedRecorder.ALBUM_FANMILY);
		}
		AppLog.info("db", "handleNemoAlbumLoaded exit");
	}
	
	/**
	 * On success all homeless VOD files are marked read and saved, and 4058 is sent. Failures are
	 * forwarded.
	 */
	private void handleSyncHomelessVodResponse(Message msg) {
		if (msg.arg1 == 200) {
			ArrayList<VodFile> vodFiles = msg.getData().getParcelableArrayList(
					"business.response.list.data");
			for(VodFile file:vodFiles){
				file.setHasRead(true);
			}
			mDatabaseAccessor.saveFavoriteFiles(vodFiles);
			sendMessage(4058, msg.arg1, null);
		}else {
			sendMessage(4058, msg.arg1, msg.obj);
		}
	}
	
	public void handleDeleteHomelessVodFileResponse(Message msg){
		if (msg.arg1 == 200) {
			// On success obj is the file id, which is deleted locally and echoed in 4059.
			long vodFileId = (Long)msg.obj;
			mDatabaseAccessor.deleteVodFileByFileId(vodFileId);
			sendMessage(4059,msg.arg1,Long.valueOf(vodFileId));	
		}else{
			sendMessage(4059,msg.arg1,msg.obj);
		}
	}

	/**
	 * Reports whether the list identified by flag has loaded since the last syncUserRelatedData.
	 */
	public boolean checkDataLoaded(int flag) {
		return dataRecorder.getLoaded(flag);
	}
	
	/**
	 * Only successes are forwarded as 4222. Failures are dropped.
	 */
	public void handleGetAdvertUrl(Message msg) {
		if(msg.arg1 == 200){
			sendMessage(4222,msg.arg1,msg.obj);
		}
	}
}
