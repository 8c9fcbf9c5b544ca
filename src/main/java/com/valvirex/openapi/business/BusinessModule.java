/*
 * Acts as the business-layer module. Command methods pack their arguments into a pooled Message,
 * keyed by a BusinessMsg code with Bundle extras or an obj payload, and queue it on a background
 * ThreadedHandler that dispatches to a BusinessModuleProcessor. Query methods read synchronously
 * on the caller's thread through the processor's database accessor. setContainer must run first,
 * since it builds the REST listener, the processor and the thread; destroy stops the thread. Image
 * uploads are prepared on AsyncTask threads, turned into JPEG files in the external cache, and
 * then queued as one album upload.
 */
package com.valvirex.openapi.business;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.logging.AppLog;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.utils.FileUtils;
import android.utils.ThreadedHandler;

import api.business.LoginParams;
import api.business.RegisterParams;
import api.business.WelcomeOperation;

import com.valvirex.open.api.model.CreateMeetingParam;
import com.valvirex.openapi.business.rest.RestApiAccessor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.SneakyThrows;

import module.container.Module;
import module.container.ModuleContainer;
import module.container.ModuleTag;

import rest.data.Album;
import rest.data.Config;
import rest.data.KeyNemoEvent;
import rest.data.LayerOperation;
import rest.data.LoginResponse;
import rest.data.NemoCircle;
import rest.data.NemoNettoolAdvice;
import rest.data.NemoPrivacy;
import rest.data.Notification;
import rest.data.Promotion;
import rest.data.UploadFile;
import rest.data.UserConfig;
import rest.data.UserDevice;
import rest.data.UserProfile;
import rest.data.VodFile;
import rest.data.VodStorageSpace;
import rest.data.WrappedDevice;
import rest.data.po.CommunityRules;

/**
 * Implements PushNotificationCallback so push token registration reaches registerSuccess, and
 * Module so the container can route messages into onMessage.
 */
public class BusinessModule implements PushNotificationCallback, Module {

	/**
	 * Used both as the thread's name in setContainer and in the log lines of destroy.
	 */
	private final String THREAD_NAME = "BusinessModuleThread";

	/**
	 * Package-private so BMRestApiListener can route status messages through the container; null
	 * until setContainer runs.
	 */
	ModuleContainer mContainer;

	/**
	 * Single background queue that serializes every queued command; BMRestApiListener also feeds
	 * REST results into it. Created in setContainer, cleared in destroy.
	 */
	ThreadedHandler mBusinessThread;

	/**
	 * Handles the queued messages and owns the database accessor that every synchronous query
	 * method here goes through.
	 */
	private BusinessModuleProcessor mProcessor;

	/**
	 * Held weakly so this module does not keep the context alive; the image tasks resolve it with
	 * get() when they run.
	 */
	WeakReference<Context> mContext;

	/**
	 * Guards the teardown in destroy so concurrent calls stop the thread only once.
	 */
	private Object mModuleLock = new Object();

	/**
	 * Registering here connects this instance to push token callbacks from the moment it is built.
	 */
	public BusinessModule(Context context) {
		mContext = new WeakReference<>(context);
		PushNotificationKeeper.getInstance().registerCallback(this);
	}

	/**
	 * Joins the ids with the separator and no trailing one: {3, 7, 9} with ',' gives "3,7,9".
	 * uploadImages uses it to build a SQL IN list.
	 */
	static String joinArray(int[] ids, char c) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			sb.append(ids[i]);
			if (i != ids.length - 1) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Maps the EXIF orientation tag of the file at path to 90, 180 or 270 degrees. A missing tag,
	 * any other orientation value (including mirrored ones) and an unreadable file all give 0.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Pixel-count threshold of 1,024,000; images whose w * h is above it are resized, and smaller
	 * ones are only re-encoded or copied.
	 */
	private static final int MAX_RESO = 1024 * 1000;

	@SneakyThrows
	static List<String> smallJpeg(Context context, ImageParams... paramsArray) {
		List<String> result = new ArrayList<>(paramsArray.length);

		File dir = context.getExternalCacheDir();

		// One decode scratch buffer is reused by every decode in this call instead of allocating
		// one per image.
		byte[] tmp = new byte[16 * 1024];

		for (ImageParams params : paramsArray) {
			File to = new File(dir, UUID.randomUUID().toString());
			// Large images go through the resize branch; e.g. 4032 x 3024 is 12,192,768 pixels,
			// well above MAX_RESO.
			if (params.w * params.h > MAX_RESO) {
				// w1 and h1 become the long and short sides, and isRotate is true for landscape
				// input. A square image takes the else branch, which leaves both sides equal.
				boolean isRotate = params.w > params.h;
				final int w1;
				final int h1;
				if (isRotate) {
					w1 = params.w;
					h1 = params.h;
				} else {
					w1 = params.h;
					h1 = params.w;
				}
				final float wRatio = 4.0f;
				final float hRatio = 3.0f;
				int factor;
				// Integer ratio of the short side to the long side, times 10000, which picks a
				// preset only on exact ratios. 3024/4032 gives 7500, 800/1280 gives 6250 and
				// 720/1280 gives 5625; anything else, like 3000/4001 giving 7498, falls to the
				// default.
				factor = 10000 * h1 / w1;
				final float w2;
				final float h2;
				switch (factor) {
					// Each preset sets its targets per orientation, so the output keeps the
					// input's landscape or portrait shape.
					case 6250: {
						if (isRotate) {
							w2 = 1280;
							h2 = 800;
						} else {
							w2 = 800;
							h2 = 1280;
						}
						break;
					}
					case 7500: {
						if (isRotate) {
							w2 = 1024;
							// 1024 * 3 / 4 = 768, so a landscape 4032 x 3024 image becomes 1024 x
							// 768 and a portrait one 768 x 1024.
							h2 = 1024 * hRatio / wRatio;
						} else {
							w2 = 1024 * hRatio / wRatio;
							h2 = 1024;
						}
						break;
					}
					case 5625: {
						if (isRotate) {
							w2 = 1280;
							h2 = 720;
						} else {
							w2 = 720;
							h2 = 1280;
						}
						break;
					}
					default: {
						// Scales both sides by sqrt(MAX_RESO / (w1 * h1)), so the area lands near
						// MAX_RESO with the aspect kept; the * 1000 * 1000 inside the root and the
						// / 1000 outside cancel out. E.g. 4000 x 2000: 1.024e12 / 8e6 = 128000,
						// sqrt is about 357.8, giving w2 of about 1431 and h2 of about 716.
						final float factor2 = (float) Math.sqrt((float) MAX_RESO * 1000 * 1000 / (w1 * h1));
						// Uses params.w and params.h, not w1 and h1, so the target keeps the
						// input's orientation.
						w2 = params.w * factor2 / 1000;
						h2 = params.h * factor2 / 1000;
					}
				}

				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha, which the JPEG
				// output cannot keep anyway.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inTempStorage = tmp;
				// Subsamples wide images during decode to save memory: 4032 / 1280 gives 3, which
				// BitmapFactory rounds down to a power of two, 2. Images whose long side is at
				// most 1280 decode at full size.
				if (w1 > 1280) {
					options.inSampleSize = w1 / 1280;
				}
				Bitmap bitmap = BitmapFactory.decodeFile(params.path, options);
				if (bitmap == null) {
					// An undecodable file is skipped before any output is written, so it has no
					// entry in the result.
					continue;
				}
				// The decoded size, not params.w/h, feeds the scale factors below, so subsampling
				// does not change the target w2 x h2.
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				Matrix matrix = new Matrix();
				// Rotation is added to the matrix before scaling, and createBitmap with filter
				// true applies both in one pass.
				if (params.orientation != 0) {
					matrix.postRotate(params.orientation);
				}
				matrix.postScale(w2 / width, h2 / height);
				Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, width,
						height, matrix, true);
				FileOutputStream fout = null;
				try {
					fout = new FileOutputStream(to);
					// Quality 70 JPEG. If the output file cannot be opened, the error is only
					// printed; the file stays empty or missing and is dropped by the length check
					// at the end.
					bitmap1.compress(Bitmap.CompressFormat.JPEG, 70, fout);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					// Closed in finally so the stream is released even when compress throws; a
					// failure to close is ignored.
					if (fout != null) {
						try {
							fout.close();
						} catch (IOException e) {
						}
					}
				}
				// to.length() is read after the stream is closed, so the log shows the final
				// written size next to the source size.
				AppLog.info(String
						.format("compress image width=%.0f, height=%.0f, size=%d from width=%d, height=%d, size=%d",
								w2, h2, to.length(), params.w, params.h,
								new File(params.path).length()));
				// Both bitmaps are recycled right away so their pixel memory is released before
				// the next image is decoded.
				bitmap.recycle();
				bitmap1.recycle();
			} else if ("image/gif".equals(params.type)
					|| "image/webp".equals(params.type)) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inTempStorage = tmp;
				Bitmap bitmap = BitmapFactory.decodeFile(params.path, options);
				if (bitmap == null) {
					continue;
				}
				FileOutputStream fout = null;
				try {
					fout = new FileOutputStream(to);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fout);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fout != null) {
						try {
							fout.close();
						} catch (IOException e) {
						}
					}
				}
				AppLog.info(String
						.format("compress image width=%d, height=%d, size=%d from width=%d, height=%d, size=%d",
								params.w, params.h, to.length(), params.w,
								params.h, new File(params.path).length()));
				bitmap.recycle();
			} else {
				FileUtils.copyFile(new File(params.path), to);
				AppLog.info(String.format("copy image width=%d, height=%d, size=%d",
						params.w, params.h, to.length()));
			}
			// File.length() is 0 for a missing or empty file, so failed writes and empty copies
			// are left out.
			if (to.length() != 0) {
				result.add(to.getAbsolutePath());
			}
		}
		return result;
	}

	/**
	 * Like the other command methods, it only fills a pooled Message with a BusinessMsg code and
	 * Bundle extras and queues it. The request runs later on the business thread, so this returns
	 * before it is done and reports no result.
	 */
	public void addFriend(long friendUserId, String message, long[] addToNemos,
						  NemoPrivacy rules) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.ADD_FRIEND;
		msg.getData().putLong("friendUserId", friendUserId);
		msg.getData().putString("message", message);
		msg.getData().putLongArray("nemoIds", addToNemos);
		msg.getData().putParcelable("rules", rules);
		sendThreadMessage(msg);
	}

	public void addNemoByNumber(long nemoId, String token, String nemoNumber, String requestType, CommunityRules[] rules) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.ADD_NEMO_BY_NUMBER;
		msg.getData().putLong("requesterId", nemoId);
		msg.getData().putString("message", token);
		msg.getData().putString("nemoNumber", nemoNumber);
		msg.getData().putString("requestType", requestType);
		msg.getData().putParcelableArray("rules", rules);
		sendThreadMessage(msg);
	}

	public void addNemoCircleMember(long nemoId, long memberId, String memberType, CommunityRules[] rules) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.ADD_CIRCLE_MEMBER;
		msg.getData().putLong("nemoId", nemoId);
		msg.getData().putLong("memberId", memberId);
		msg.getData().putString("api/types", memberType);
		msg.getData().putParcelableArray("rules", rules);
		sendThreadMessage(msg);
	}

	public void addOrBindNemoByCode(String cmrId, long deviceId, String token,
									boolean bForVNeme) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.ADD_OR_BIND_NEMO_BY_CODE;
		msg.getData().putString("code", cmrId);
		msg.getData().putString("mobileSn", token);
		msg.getData().putLong("deviceId", deviceId);
		msg.getData().putBoolean("isCheckVNemo", bForVNeme);
		sendThreadMessage(msg);
	}

	public void agreeAddNemoReq(String nemoId, String requestType, long userId, CommunityRules[] rules) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.AGREE_ADD_NEMO_REQ;
		msg.getData().putString("requestType", nemoId);
		msg.getData().putString("nemoNumber", requestType);
		msg.getData().putLong("requesterId", userId);
		msg.getData().putParcelableArray("rules", rules);
		sendThreadMessage(msg);
	}

	public void agreeFriendInvitation(long userId) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.AGREE_FRIEND_INVITATION;
		msg.getData().putLong("userId", userId);
		sendThreadMessage(msg);
	}

	public void agreeFriendReq(String reqId, long[] addToNemos) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.AGREE_FRIEND_REQ;
		msg.getData().putString("friendUserId", reqId);
		msg.getData().putLongArray("nemoIds", addToNemos);
		sendThreadMessage(msg);
	}

	public void bindDevice(long deviceId, String privacy) {
		Message message = Message.obtain();
		message.what = BusinessMsg.BIND_DEVICE;
		message.getData().putLong("deviceId", deviceId);
		message.getData().putString("deviceSn", privacy);
		sendThreadMessage(message);
	}

	public void bindDeviceByCode(String code, long deviceId, String privacy) {
		Message message = Message.obtain();
		message.what = BusinessMsg.BIND_DEVICE_BY_CODE;
		message.getData().putString("deviceCode", code);
		message.getData().putString("deviceSn", privacy);
		message.getData().putLong("deviceId", deviceId);
		sendThreadMessage(message);
	}

	/**
	 * Carries no arguments; the code alone tells the processor what to do.
	 */
	public void broadcastLocation() {
		Message message = Message.obtain();
		message.what = BusinessMsg.BROADCAST_LOCATION;
		sendThreadMessage(message);
	}

	public void changePassword(String oldPwd, String newPwd) {
		Message message = Message.obtain();
		message.what = BusinessMsg.CHANGE_PASSWORD;
		message.getData().putString("oldPwd", oldPwd);
		message.getData().putString("newPwd", newPwd);
		sendThreadMessage(message);
	}

	public void changePasswordReset(String account, String token,
									String newPassword) {
		Message message = Message.obtain();
		message.what = BusinessMsg.CHANGE_PASSWORD_RESET;
		message.getData().putString("account", account);
		message.getData().putString("verificationCode", token);
		message.getData().putString("newPassword", newPassword);
		sendThreadMessage(message);
	}

	public void checkConferencePwd(String number, String pswd) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.CHECK_ROOM_PWD;
		msg.getData().putString("number", number);
		msg.getData().putString("pwd", pswd);
		sendThreadMessage(msg);
	}

	/**
	 * Unlike the command methods, query methods such as this one answer on the caller's thread,
	 * directly from the processor or its database accessor. They see only what queued commands
	 * have already stored.
	 */
	public boolean checkDataLoaded(int typdId) {
		return mProcessor.checkDataLoaded(typdId);
	}

	public boolean checkNeedLogin() {
		return mProcessor.getDbAccessor().checkNeedLogin();
	}

	public void checkVerificationCode(String number, String pswd) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.CHECK_VERIFY_CODE;
		msg.getData().putString("phone", number);
		msg.getData().putString("code", pswd);
		sendThreadMessage(msg);
	}

	/**
	 * Uses the two-argument sendThreadMessage with a null obj because this command carries no
	 * payload.
	 */
	public void clearNotifications() {
		sendThreadMessage(BusinessMsg.CLEAR_NOTIFS, null);
	}

	public void clientHasNewVersion() {
		Message message = Message.obtain();
		message.what = BusinessMsg.CLIENT_HAS_NEW_VERSION;
		sendThreadMessage(message);
	}

	public long countDevicesForDeviceList() {
		return mProcessor.getDbAccessor().countDevicesForDeviceList();
	}

	public long countNemoCircle() {
		return mProcessor.getDbAccessor().countNemoCircle();
	}

	/**
	 * Sums countUnreadShare over the device list. E.g. one device with 2 unread VOD files and 1
	 * unread album, plus one with 4 unread albums, gives 3 + 4 = 7. A null or empty list gives 0.
	 */
	public long countUnreadFamilyAlbum() {
		int ret = 0;
		List<UserDevice> devices = mProcessor.getDbAccessor().getDevicesForDeviceList();
		if (devices != null && !devices.isEmpty()) {
			for (UserDevice d : devices) {
				ret += countUnreadShare(d.getId());
			}
		}
		return ret;
	}

	/**
	 * Counts unread VOD files for device id 0, the same id that updateHomeless2HasRead marks as
	 * read.
	 */
	public long countUnreadHomeless() {
		return mProcessor.getDbAccessor().countUnreadVodFile(0);
	}

	/**
	 * Adds unread VOD files and unread albums for one device, using two separate database reads.
	 */
	public long countUnreadShare(long deviceId) {
		return mProcessor.getDbAccessor().countUnreadVodFile(deviceId)
				+ mProcessor.getDbAccessor().countUnreadAlbum(deviceId);
	}

	public void createConf(String pswd, CreateMeetingParam confParam) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.OPEN_API_CREATE_CONF;
		msg.getData().putString("extID", pswd);
		msg.getData().putParcelable("ConfParam", confParam);
		sendThreadMessage(msg);
	}

	public void createTempUser(String pswd, String extName) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.OPEN_API_CREATE_USER;
		msg.getData().putString("extID", pswd);
		msg.getData().putString("displayName", extName);
		sendThreadMessage(msg);
	}

	public void deleteAlbumFile(long nemoId, String filename, long userId) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.DELETE_ALBUM_FILE;
		msg.getData().putLong("nemoId", nemoId);
		msg.getData().putString("recordId", filename);
		msg.getData().putLong("operatorId", userId);
		sendThreadMessage(msg);
	}

	/**
	 * Deletes immediately on the caller's thread, while deleteNotification goes through the queue,
	 * so this can run ahead of commands still waiting there.
	 */
	public void deleteAllNotifications() {
		mProcessor.getDbAccessor().deleteAllNotifications();
	}

	public void deleteHomelessVod(long fileId) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.DELETE_HOMELESS_RECORD_FILE;
		msg.getData().putLong("fileId", fileId);
		sendThreadMessage(msg);
	}

	public void deleteNemoCircleMember(long nemoId, long userId, String type) {
		Message message = Message.obtain();
		message.what = BusinessMsg.DELETE_CIRCLE_MEMBER;
		message.getData().putLong("nemoId", nemoId);
		message.getData().putLong("memberId", userId);
		message.getData().putString("api/types", type);
		sendThreadMessage(message);
	}

	public void deleteNotification(String id) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.DELETE_USER_NOTIFICATION_BY_ID;
		msg.getData().putString("msgId", id);
		sendThreadMessage(msg);
	}

	public void deleteRecordFile(long nemoId, long uid, long favoriteId,
								 long dispName) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.DELETE_RECORD_FILE;
		msg.getData().putLong("nemoId", nemoId);
		msg.getData().putLong("favoriteId", uid);
		msg.getData().putLong("fileId", favoriteId);
		msg.getData().putLong("operatorId", dispName);
		sendThreadMessage(msg);
	}

	public void deleteUploadFile(long id) {
		Message message = Message.obtain();
		message.what = BusinessMsg.DELETE_UPLOAD_FILE;
		message.getData().putLong("Id", id);
		sendThreadMessage(message);
	}

	@Override
	public void destroy() {
		if (mBusinessThread != null) {
			synchronized (mModuleLock) {
				if (mBusinessThread != null) {
					AppLog.info("Stoping " + THREAD_NAME + "...");
					mBusinessThread.stop();
					mBusinessThread = null;
					AppLog.info("BusinessModuleThread quitted.");
				}
			}
		}
	}

	/**
	 * The long id is boxed to a Long and carried in obj, not in the Bundle.
	 */
	public void exitCircle(long id) {
		sendThreadMessage(BusinessMsg.EXIT_CIRCLE, id);
	}

	public void genVodPublicUrl(long nemoId, long uid, long favoriteId) {
		Message message = Message.obtain();
		message.what = BusinessMsg.GEN_VOD_PUBLIC_URL;
		message.getData().putLong("vodFileId", uid);
		message.getData().putLong("operatorId", favoriteId);
		message.getData().putLong("favoriteId", nemoId);
		sendThreadMessage(message);
	}

	/**
	 * synchronized on this module, and the only method in the class that is, so it serializes only
	 * concurrent calls to itself.
	 */
	public synchronized List<Notification> getAllNotifications() {
		return mProcessor.getDbAccessor().getAllNotifications();
	}

	public void getCallUrlInfo(String pswd) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.QUERY_CALLURL_INFO_BY_NUMBER;
		msg.getData().putString("number", pswd);
		sendThreadMessage(msg);
	}

	public UserProfile getContactById(long id) {
		return mProcessor.getDbAccessor().getContactById(id);
	}

	public List<UserProfile> getContacts() {
		return mProcessor.getDbAccessor().getContacts();
	}

	public int getDeskTopBadgeCount() {
		return mProcessor.getDbAccessor().getDeskTopBadgeCount();
	}

	public UserDevice getDeviceById(long id) {
		UserDevice userDevice = mProcessor.getDbAccessor().getDeviceById(id);
		return userDevice;
	}

	public List<UserDevice> getDevicesForDeviceList() {
		return mProcessor.getDbAccessor().getDevicesForDeviceList();
	}

	public List<KeyNemoEvent> getKeyNemoEvents(long deviceId) { return mProcessor.getDbAccessor().getKeyNemoEvents(deviceId);
	}

	public LoginResponse getLastLoginUser() {
		return mProcessor.getDbAccessor().getLastLoginUser();
	}

	public Album getLatestAlbum(long deviceId) {
		return mProcessor.getDbAccessor().getLatestAlbum(deviceId);
	}

	public Promotion getLatestPromotion() {
		return mProcessor.getDbAccessor().getLatestPromotion();
	}

	public UploadFile getLatestUploadFile(long deviceId) {
		return mProcessor.getDbAccessor().getLatestUploadFile(deviceId);
	}

	public VodFile getLatestVodFile(long deviceId) {
		return mProcessor.getDbAccessor().getLatestVodFile(deviceId);
	}

	/**
	 * Reads the login response twice, each time as a separate database query; null when there is
	 * no stored login response.
	 */
	public UserDevice getLoginDevice() {
		return getLoginResponse() == null ? null : getLoginResponse()
				.getUserDevice();
	}

	public LoginResponse getLoginResponse() {
		return mProcessor.getDbAccessor().getLoginResponse();
	}

	public UserProfile getLoginUser() {
		return getLoginResponse() == null ? null : getLoginResponse()
				.getUserProfile();
	}

	@Override
	public ModuleTag getModuleTag() {
		return ModuleTag.BUSINESS_MODULE;
	}

	public List<UserDevice> getMyDevices() {
		return mProcessor.getDbAccessor().getMyDevices();
	}

	public List<NemoCircle> getMyNemoCircles() {
		return mProcessor.getDbAccessor().getMyNemoCircles();
	}

	public VodStorageSpace getMyStorageSpace() {
		return mProcessor.getDbAccessor().getMyStorageSpace();
	}

	public List<Notification> getNewNotifications() {
		return mProcessor.getNewNotifications();
	}

	public boolean getPrivacyInDevice(long id) {
		return mProcessor.getPrivacyInDevice(id);
	}

	public void getPushAdvertUrl(String urlId) {
		Message message = Message.obtain();
		message.what = BusinessMsg.GET_ADVERT_URL;
		message.getData().putString("UrlId", urlId);
		sendThreadMessage(message);
	}

	public void getServerProvision() {
		sendThreadMessage(BusinessMsg.SYNC_SERVER_PROVISION, null);
	}

	public void getTmpKey() {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.QUERY_TMPKEY_REQUEST;
		sendThreadMessage(msg);
	}

	//获取Nemo配置
	public UserConfig getUserConfig() {
		return mProcessor.getDbAccessor().getUserConfig();
	}

	public Config getUserDeviceConfigById(long id) {
		return mProcessor.getDbAccessor().getUserDeviceConfigById(id);
	}

	public void getVirtualNemos() {
		sendThreadMessage(BusinessMsg.GET_VIRTUAL_NEMO_BY_USERID, null);
	}

	public VodFile getVodFileByFid(long favoriteId) {
		return mProcessor.getDbAccessor().getVodFileByFavoriteId(favoriteId);
	}

	public VodFile getVodFileByFileId(long favoriteId) {
		return mProcessor.getDbAccessor().getVodFileByFileId(favoriteId);
	}

	public List<VodFile> getVodFiles() {
		return mProcessor.getDbAccessor().getVodFiles();
	}

	public List<VodFile> getVodFilesByNemoId(long nemoId) {
		return mProcessor.getDbAccessor().queryVodFilesByNemoId(nemoId);
	}

	public String getVodUri(long nemoId, String fullSn) {
		return mProcessor.getVodUri(nemoId, fullSn);
	}

	public List<WrappedDevice> getWrappedDevices() {
		return mProcessor.getDbAccessor().getWrappedDevices();
	}

	/**
	 * True when the logged-in user manages at least one circle. Any exception, such as a
	 * NullPointerException from a null user or manager, is logged and yields false.
	 */
	public boolean hasNemo() {
		try {
			List<NemoCircle> nemoCircles = mProcessor.getDbAccessor().queryNemoCircle();
			UserProfile user = mProcessor.getDbAccessor().getLoginUser();
			if (nemoCircles != null && !nemoCircles.isEmpty()) {
				for (NemoCircle nemoCircle : nemoCircles) {
					if (user.getId() == nemoCircle.getManager().getId()) {
						return true;
					}
				}
			}
			return false;
		} catch (Exception exception) {
			AppLog.info("faild to get hasNemo", exception);
			return false;
		}
	}

	public boolean hasUnreadNemoNettoolAdvice(long deviceId) {
		return mProcessor.getDbAccessor().hasUnreadNemoNettoolAdvice(deviceId);
	}

	/** Runs on the business thread after the commands queued before it, such as a logout. */
	public void initLoginResponse(final LoginResponse loginResponse) {
		// The anonymous Runnable captures loginResponse, and the processor call happens only when
		// the thread dequeues it.
		mBusinessThread.post(new Runnable() {
			public void run() {
				mProcessor.initLoginResponse(loginResponse);
			}
		});
	}

	public void inviteFriend(String accounts, long[] addToNemos,
							 NemoPrivacy rules) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.INVITE_FRIEND;
		msg.getData().putString("identifier", accounts);
		msg.getData().putLongArray("nemos", addToNemos);
		msg.getData().putParcelable("rules", rules);
		sendThreadMessage(msg);
	}

	public boolean isAdminOrIsPrivacyOnlyOneNemo() {
		return mProcessor.getDbAccessor().isAdminOrIsPrivacyOnlyOneNemo();
	}

	public boolean isMyDevice(long id) {
		return mProcessor.getDbAccessor().isMyDevice(id);
	}

	public void login(LoginParams loginParams) {
		sendThreadMessage(BusinessMsg.LOGIN, loginParams);
	}

	public void logout() {
		sendThreadMessage(BusinessMsg.LOGOUT, null);
	}

	public void markEventPlayed(long eventId) {
		sendThreadMessage(BusinessMsg.MARK_KEY_EVENT_PLAYED, eventId);
	}

	/**
	 * Returns a constant false without touching any state.
	 */
	public boolean moveLoginInfo() {
		return false;
	}

	@Override
	public void onMessage(ModuleTag from, Message message) {
		sendThreadMessage(message);
	}

	public List<Album> queryAlbums(long nemoId) {
		return mProcessor.getDbAccessor().queryAlbums(nemoId);
	}

	public List<VodFile> queryHomelessVod() {
		return mProcessor.getDbAccessor().queryHomelessVod();
	}

	public KeyNemoEvent queryKeyEventById(long favoriteId) {
		return mProcessor.getDbAccessor().queryKeyEventById(favoriteId);
	}

	public VodFile queryLatestHomelessVod() {
		return mProcessor.getDbAccessor().queryLatestHomelessVod();
	}

	public LayerOperation queryLayerOperation() {
		return mProcessor.getDbAccessor().queryLayerOperation();
	}

	public Map<Long, String> queryNemoAvatarsByNemoId() {
		return mProcessor.getDbAccessor().queryNemoAvatarsByNemoId();
	}

	public Map<String, String> queryNemoAvatarsByNemoNumber() {
		return mProcessor.getDbAccessor().queryNemoAvatarsByNemoNumber();
	}

	public void queryNemoByNumber(String nemoId, boolean bForDialerLoad) {
		Message message = Message.obtain();
		message.what = BusinessMsg.QUERY_NEMO_BY_NUMBER;
		message.getData().putString("nemoNumber", nemoId);
		message.getData().putBoolean("isFromDail", bForDialerLoad);
		sendThreadMessage(message);
	}

	public List<NemoCircle> queryNemoCircle() {
		return mProcessor.getDbAccessor().queryNemoCircle();
	}

	public NemoCircle queryNemoCircleByDeviceId(long deviceId) {
		// Picks the first circle whose nemo id equals deviceId, or returns null when none matches
		// or the list is empty.
		List<NemoCircle> nemoCircles = mProcessor.getDbAccessor()
				.queryNemoCircleByDeviceId(deviceId);
		NemoCircle nemoCircle = null;
		for (NemoCircle n : nemoCircles) {
			if (n.getNemo().getId() == deviceId) {
				nemoCircle = n;
				break;
			}
		}
		return nemoCircle;
	}

	public NemoCircle queryNemoCircleById(long id) {
		return mProcessor.getDbAccessor().queryNemoCircleById(id);
	}

	public NemoNettoolAdvice queryUnreadNemoNettoolAdvice(long deviceId) {
		return mProcessor.getDbAccessor().queryUnreadNemoNettoolAdvice(deviceId);
	}

	public List<UploadFile> queryUploadFiles(long nemoId) {
		return mProcessor.getDbAccessor().queryUploadFiles(nemoId);
	}

	public void queryUser(String account) {
		sendThreadMessage(BusinessMsg.QUERY_USER, account);
	}

	public List<VodFile> queryVodFiles(long nemoId) {
		return mProcessor.getDbAccessor().queryVodFilesByNemoId(nemoId);
	}

	public WelcomeOperation queryWelcomeOperation() {
		return mProcessor.getDbAccessor().queryWelcomeOperation();
	}

	public void reUploadAlbumPicture(long favoriteId) {
		Message message = Message.obtain();
		message.what = BusinessMsg.RE_UPLOAD_ALBUM_FILE;
		message.getData().putLong("uploadId", favoriteId);
		sendThreadMessage(message);
	}

	public void register(RegisterParams params) {
		sendThreadMessage(BusinessMsg.REGISTER, params);
	}

	/**
	 * Push registration callback: the token is sent only when there is a login device, and that
	 * device's id becomes the deviceId extra.
	 */
	@Override
	public void registerSuccess(String token) {
		UserDevice userDevice = getLoginDevice();
		if (userDevice != null && token != null) {
			sendPushNotificationToken(token, userDevice.getId());
		}
	}

	public void removeFriend(long userId) {
		sendThreadMessage(BusinessMsg.REMOVE_FRIEND, userId);
	}

	public void removeMetadata(long id) {
		Message message = Message.obtain();
		message.what = BusinessMsg.REMOVE_METADATA;
		message.getData().putLong("metadataId", id);
		sendThreadMessage(message);
	}

	public void removeVodPublicUrl(long favoriteId, long fileId) {
		Message message = Message.obtain();
		message.what = BusinessMsg.REMOVE_VOD_PUBLIC_URL;
		message.getData().putLong("vodFileId", fileId);
		message.getData().putLong("favoriteId", favoriteId);
		sendThreadMessage(message);
	}

	public void reportAppStatus(String status) {
		Message message = Message.obtain();
		message.what = BusinessMsg.REPORT_APP_STATUS;
		message.getData().putString("status", status);
		sendThreadMessage(message);
	}

	public void reportCmrShare(String deviceSn, String errMsg) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.REPORT_CMR_SHARE;
		msg.getData().putString("cmrId", deviceSn);
		msg.getData().putString("status", errMsg);
		sendThreadMessage(msg);
	}

	public void reportOperationActivity(String email, String nemoSn,
										String errMsg) {
		Message message = Message.obtain();
		message.what = BusinessMsg.REPORT_OPERATION_ACTIVITY;
		message.getData().putString("biztype", email);
		message.getData().putString("api/types", nemoSn);
		message.getData().putString("msgId", errMsg);
		sendThreadMessage(message);
	}

	public void reportPromotion(String nemoSn, String msgId) {
		Message message = Message.obtain();
		message.what = BusinessMsg.REPORT_PROMOTION;
		message.getData().putString("api/types", nemoSn);
		message.getData().putString("msgId", msgId);
		sendThreadMessage(message);
	}

	public void reportShareEvent(String shareType, String shareUrl) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.REPORT_SHARE_EVENT;
		msg.getData().putString("shareType", shareType);
		msg.getData().putString("shareUrl", shareUrl);
		sendThreadMessage(msg);
	}

	public void reportUpgradeEvent(String email) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.REPORT_UPGRADE_EVENT;
		msg.getData().putString("upgrade_type", email);
		sendThreadMessage(msg);
	}

	public void reportVerificationCode(String bizType, String action,
									   String promotedway, String account) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.REPORT_VERIFICATION_CODE;
		msg.getData().putString("biztype", bizType);
		msg.getData().putString("promotedway", promotedway);
		msg.getData().putString("action", action);
		msg.getData().putString("phonenumber", account);
		sendThreadMessage(msg);
	}

	public void requestCmrShareUrl(String deviceSn) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.REQUEST_CMR_SHARE_URL;
		msg.obj = deviceSn;

		sendThreadMessage(msg);
	}

	public void requestFavorities(long nemoId, long uid, String favoriteId,
								  boolean dispName) {
		Message message = Message.obtain();
		message.what = BusinessMsg.REQUEST_FAVORITIES;
		message.getData().putLong("fileId", uid);
		message.getData().putString("displayName", favoriteId);
		message.getData().putLong("nemoId", nemoId);
		message.getData().putBoolean("openToCircle", dispName);
		sendThreadMessage(message);
	}

	public void requestOptPrivacy(long nemoId, String optType, long userId,
								  CommunityRules[] rules) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.OPT_AUTHORITY;
		msg.getData().putLong("nemoId", nemoId);
		msg.getData().putString("memberType", optType);
		msg.getData().putLong("memberId", userId);
		msg.getData().putParcelableArray("rules", rules);
		sendThreadMessage(msg);
	}

	public void sendActivationCode(String phoneNumber, String deviceSn,
								   String msgId) {
		Message message = Message.obtain();
		message.what = BusinessMsg.SEND_ACTIVATION_CODE;
		message.getData().putString("phoneNumber", phoneNumber);
		message.getData().putString("deviceSn", deviceSn);
		message.getData().putString("channel", msgId);
		sendThreadMessage(message);
	}

	public void sendActivationCodeForResetPwd(String phoneNumber,
											  String deviceSn, String msgId) {
		Message message = Message.obtain();
		message.what = BusinessMsg.SEND_AV_CODE_RESET_PWD;
		message.getData().putString("phoneNumber", phoneNumber);
		message.getData().putString("deviceSn", deviceSn);
		message.getData().putString("channel", msgId);
		sendThreadMessage(message);
	}

	public void sendFeedback(String email) {
		sendThreadMessage(BusinessMsg.SEND_FEEDBACK, email);
	}

	/**
	 * The long argument goes out under the deviceId key; registerSuccess passes the login device's
	 * id here.
	 */
	public void sendPushNotificationToken(String data, long userId) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.SEND_PUSH_NOTIFICATION_TOKEN;
		msg.getData().putString("token", data);
		msg.getData().putLong("deviceId", userId);
		sendThreadMessage(msg);
	}

	public void sendSaveNetModeProvision(boolean nemoSn) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.UPDATE_LOCAL_CONFIG;
		msg.getData().putBoolean("isSaveNetModeOpen", nemoSn);
		sendThreadMessage(msg);
	}

	/**
	 * Variant for commands with one payload, such as LoginParams or an account string, which
	 * travels in obj rather than in the Bundle; data may be null.
	 */
	public void sendThreadMessage(int type, Object data) {
		Message msg = Message.obtain();
		msg.what = type;
		msg.obj = data;
		sendThreadMessage(msg);
	}

	/**
	 * All Message-based commands end here, so each of them needs the thread that setContainer
	 * builds.
	 */
	public void sendThreadMessage(Message msg) {
		mBusinessThread.sendMessage(msg);
	}

	@Override
	public void setContainer(ModuleContainer container) {
		mContainer = container;
		RestApiAccessor.RestApiListener listener = new BMRestApiListener(this, this);
		mProcessor = new BusinessModuleProcessor(container, mContext.get(), listener);
		mBusinessThread = ThreadedHandler.create(THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND, mProcessor);
	}

	public void syncFriendInvitation() {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.SYNC_FRIEND_INVITATION;
		sendThreadMessage(msg);
	}

	/**
	 * Calls the processor directly on the caller's thread instead of queuing a message, as
	 * syncVodStorageSpace also does.
	 */
	public void syncUserConfig() {
		mProcessor.SyncUserConfig();
	}

	public void syncVodStorageSpace() {
		mProcessor.SyncUserSotrage();
	}

	public void unBindDevice(long userId) {
		sendThreadMessage(BusinessMsg.UN_BIND_DEVICE, userId);
	}

	public void updateDeskTopBadge() {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.UPDATE_DESKTOP_BADGE;
		sendThreadMessage(msg);
	}

	public void updateDisplayName(String displayName) {
		sendThreadMessage(BusinessMsg.UPDATE_DISPLAY_NAME, displayName);
	}

	public void updateFavoriteName(long fileId, String displayName) {
		Message message = Message.obtain();
		message.what = BusinessMsg.UPDATE_FAVORITIES_NAME;
		message.getData().putLong("fileId", fileId);
		message.getData().putString("displayName", displayName);
		sendThreadMessage(message);
	}

	public void updateHomeless2HasRead() {
		// Marks device id 0 as read right away on the caller's thread, bypassing the queue.
		mProcessor.getDbAccessor().updateVodFileReadStatus(0, true);
	}

	public void updateLayerOperation2HasRead() {
		mProcessor.getDbAccessor().updateLayerOperation2HasRead();

	}

	public void updateNemoCircle(long id, String start) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.UPDATE_NEMO_CIRCLE;
		msg.getData().putLong("nemoId", id);
		msg.getData().putString("nemoCircleData", start);
		sendThreadMessage(msg);
	}

	public void updateNemoName(String type, long status) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.UPDATE_NEMO_NAME;
		msg.getData().putLong("nemoId", status);
		msg.getData().putString("nemoName", type);
		sendThreadMessage(msg);
	}

	public void updateNemoNettoolAdvice2HasRead(long deviceId) {
		Message message = Message.obtain();
		message.what = BusinessMsg.UPDATE_NEMO_NETTOOLE_ADVICE_2_HAS_READ;
		message.getData().putLong("nemoId", deviceId);
		sendThreadMessage(message);
	}

	public void updateNewfeature() {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.UPDATE_NEW_FEATURE;
		sendThreadMessage(msg);
	}

	public void updateNotificationToHasFinished(Notification notification) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.UPDATE_NEMO_NOTIFICATION_TO_HAS_FINISHED;
		msg.getData().putParcelable("Notification", notification);
		sendThreadMessage(msg);
	}

	public void updateNotifsToHasRead() {
		sendThreadMessage(BusinessMsg.NOTIFS_HAS_READ, null);
	}

	public void updatePromotion2HasRead() {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.UPDATE_PROMOTION_TO_READ;
		sendThreadMessage(msg);
	}

	public void updateShare2HasRead(long id) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.UPDATE_SHARE_2_HAS_READ;
		// The long id is boxed to a Long and carried in obj.
		msg.obj = id;
		sendThreadMessage(msg);
	}

	public void updateUserDeviceConfig(Config config) {
		sendThreadMessage(BusinessMsg.UPDATE_USERDEVICE_CONFIG, config);
	}

	public void updateUserKickedOutPrompt(String prompt) {
		sendThreadMessage(BusinessMsg.UPDATE_KICKED_OUT_MSG, prompt);
	}

	public void updateWelcomeOperation(WelcomeOperation welcomeOperation) {
		mProcessor.getDbAccessor().createOrUpdateWelcomeOperation(welcomeOperation);
	}

	/**
	 * The list is copied into a String array for the Bundle. putLong unboxes nemoId, so a null
	 * Long throws NullPointerException. The image tasks call this from their background thread
	 * once compression is done.
	 */
	public void uploadAlbumPicture(Long nemoId, List<String> paths) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.UPLOAD_ALBUM_FILE;
		String[] files = new String[paths.size()];
		for (int i = 0; i < paths.size(); i++) {
			files[i] = paths.get(i);
		}
		msg.getData().putLong("nemoId", nemoId);
		msg.getData().putStringArray("files", files);
		sendThreadMessage(msg);
	}

	/**
	 * Runs on AsyncTask's serial executor: it queries MediaStore for the given ids, fills in
	 * missing sizes, compresses through smallJpeg and then queues one album upload with the
	 * resulting files.
	 */
	public void uploadImages(final Long nemoId, final int[] ids) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				Context context = mContext.get();
				// Ids {3, 7, 9} produce the selection "_id in (3,7,9)".
				String where = String
						.format("%s in (%s)", MediaStore.MediaColumns._ID,
								BusinessModule.joinArray(ids, ','));
				Cursor cursor = MediaStore.Images.Media.query(
						context.getContentResolver(),
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.WIDTH,
								MediaStore.Images.Media.HEIGHT,
								MediaStore.Images.Media.ORIENTATION,
								MediaStore.Images.Media.DATA,
								MediaStore.Images.Media.MIME_TYPE }, where, null);
				final int pos = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				final int posW = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH);
				final int posH = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT);
				final int orientation = cursor
						.getColumnIndex(MediaStore.MediaColumns.ORIENTATION);
				final int type = cursor
						.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
				List<ImageParams> images = new ArrayList<>(cursor.getCount());
				try {
					while (cursor.moveToNext()) {
						String data = cursor.getString(pos);

						int w = cursor.getInt(posW);
						int h = cursor.getInt(posH);
						// The MediaStore orientation column becomes the rotation that smallJpeg
						// applies when it resizes.
						int degree = cursor.getInt(orientation);
						String mimeType = cursor.getString(type);
						// When MediaStore reports no size, the EXIF tags are tried first and then
						// a bounds-only decode, which also replaces the MIME type with the
						// decoder's.
						if (w == 0 || h == 0 ) {
							try {
								ExifInterface exifInterface = new ExifInterface(data);
								w = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
								h = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);

							} catch (IOException ex) {
								AppLog.error("read file exif failed");
							}
							if (w == 0 || h == 0) {
								BitmapFactory.Options options = new BitmapFactory.Options();
								// Only the header is read, so no pixel memory is allocated.
								options.inJustDecodeBounds = true;
								BitmapFactory.decodeFile(data, options);
								w = options.outWidth;
								h = options.outHeight;
								mimeType = options.outMimeType;
							}
						}
						images.add(new ImageParams(w, h, data, degree, mimeType));
					}
				} finally {
					// Closed in finally, so the cursor is released even if reading a row throws.
					cursor.close();
				}
				// Files that fail to decode or write are dropped, so fewer paths than ids may be
				// uploaded.
				List<String> compressedUris = BusinessModule.smallJpeg(context, images.toArray(new ImageParams[images.size()]));
				uploadAlbumPicture(nemoId, compressedUris);
			}
		});
	}

	/**
	 * The avatar bytes travel in obj while nemoId goes in the Bundle.
	 */
	public void uploadNemoAvatar(long nemoId, byte[] data) {
		Message msg = Message.obtain();
		msg.what = BusinessMsg.UPLOAD_NEMO_AVATAR;
		msg.obj = data;
		msg.getData().putLong("nemoId", nemoId);
		sendThreadMessage(msg);
	}

	/**
	 * Single-file path: size and MIME type come from a bounds-only decode and rotation from EXIF
	 * via readPictureDegree, rather than from MediaStore as in uploadImages.
	 */
	public void uploadOneImage(final Long nemoId, final String filePath) {
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, options);
				int degree = BusinessModule.readPictureDegree(filePath);
				ImageParams image = new ImageParams(options.outWidth, options.outHeight,
						filePath, degree, options.outMimeType);
				List<String> smallUris = BusinessModule.smallJpeg(mContext.get(), image);
				uploadAlbumPicture(nemoId, smallUris);
			}
		});
	}

	/**
	 * The raw bytes travel as obj and are not compressed here.
	 */
	public void uploadProfilePicture(byte[] data) {
		sendThreadMessage(BusinessMsg.UPLOAD_PROFILE_PICTURE, data);
	}

}
