/*
 * Static helpers for an Android app: bitmap tiling, scaling and blurring, map coordinate
 * conversion, address joining, network type and traffic queries, a camera probe, and many
 * launchers that put named extras on an Intent and start a screen or dialog. Most launchers add
 * FLAG_ACTIVITY_CLEAR_TOP and start a fixed class. Some use startActivityForResult with fixed
 * request codes (901, 903, 912, 914, 1111, 1112, 1113), and the calling Activity's
 * onActivityResult must check for those codes. Shared static state is the last back-press time,
 * the lazily built fade-in image options, and AppState values (user id, car id, store id); an
 * empty user id sends some launchers to the login dialog instead. Network naming passes
 * getNetworkType2's raw value through mapNetworkType and then into a display label.
 */
package com.dalveria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.dalveria.R;
import com.dalveria.activity.Activity_Backlog;
import com.dalveria.activity.Activity_BacklogInfo;
import com.dalveria.activity.Activity_Capture;
import com.dalveria.activity.Activity_CarAdd;
import com.dalveria.activity.Activity_City;
import com.dalveria.activity.Activity_ConversationInfo;
import com.dalveria.activity.Activity_DrivingInfo;
import com.dalveria.activity.Activity_EditUserName;
import com.dalveria.activity.Activity_Garage;
import com.dalveria.activity.Activity_Main;
import com.dalveria.activity.Activity_MaintenancePay;
import com.dalveria.activity.Activity_Map;
import com.dalveria.activity.Activity_MemberCardInfo;
import com.dalveria.activity.Activity_MemberCardMoreList;
import com.dalveria.activity.Activity_MemberCardMyList;
import com.dalveria.activity.Activity_MemberCardPay;
import com.dalveria.activity.Activity_OBD;
import com.dalveria.activity.Activity_OftenStore;
import com.dalveria.activity.Activity_OrderList;
import com.dalveria.activity.Activity_OrderMaintainInfo;
import com.dalveria.activity.Activity_OrderPackageInfo;
import com.dalveria.activity.Activity_OrderReport;
import com.dalveria.activity.Activity_OrderServiceInfo;
import com.dalveria.activity.Activity_RedEnvelope;
import com.dalveria.activity.Activity_RedEnvelopeList;
import com.dalveria.activity.Activity_RoutePlan;
import com.dalveria.activity.Activity_StoreInfo;
import com.dalveria.activity.Activity_StoreList;
import com.dalveria.activity.Activity_StoreServicePay;
import com.dalveria.activity.Activity_Subscribe;
import com.dalveria.activity.Activity_UserConsignee;
import com.dalveria.activity.Activity_UserSetting;
import com.dalveria.activity.Activity_WebBrowser;
import com.dalveria.dialog.Dialog_CarLicense;
import com.dalveria.dialog.Dialog_RedEnvelopeRule;
import com.dalveria.dialog.Dialog_Share;
import com.dalveria.dialog.Dialog_UploadingPhoto;
import com.dalveria.dialog.LoginDialog;
import com.dalveria.dialog.LoginResultListener;
import com.dalveria.dialog.MaintenanceInfoDialog;
import com.dalveria.dialog.MileageCallback;
import com.dalveria.dialog.MileageDialog;
import com.dalveria.dialog.OrderConfirmListener;
import com.dalveria.dialog.PlayLoadDialog;
import com.dalveria.dialog.SelectListener;
import com.dalveria.dialog.SendContactDialog;
import com.shenglian.utils.common.BitmapUtils;
import com.shenglian.utils.common.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import com.jakewharton.rxbinding.view.RxView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import rx.functions.Action1;

public class AppUtils {
	/**
	 * Time in ms of the last back press that did not exit. Zero means there has been none yet, so
	 * on the first press the current time minus zero is far outside the 2000 ms window.
	 */
	private static long lastBackPressTime = 0;
	/**
	 * Reusable click handler shaped as an Rx Action1 so it can be passed straight to a subscribe
	 * call; it dials whatever number is stored in the clicked view's tag.
	 */
	public static Action1<View> clickAction = AppUtils::dialFromTag;
	
	/**
	 * Fills an imageWidth x imageHeight ARGB_8888 bitmap by repeating a resource image after
	 * scaling it to exactly dim x dim pixels. The source's aspect ratio is dropped. The tile count
	 * per axis is the integer quotient plus one, so the last row and column spill past the canvas
	 * and are clipped. Example: imageWidth 250 and dim 100 give 3 columns, drawn at x = 0, 100 and
	 * 200.
	 */
	public static Bitmap createTiledBitmap(Context context, int imageWidth,
			int imageHeight, int resource, int dim) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				resource);

		float bw = bitmap.getWidth();
		float bh = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// bw and bh are floats, so dim / bw is a true ratio. For example, a 50 px wide source with
		// dim 100 scales by 2.0.
		matrix.postScale(dim / bw, dim / bh);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) bw, (int) bh, matrix,
				true);

		// The +1 covers the remainder left by integer division. It also adds one extra tile when
		// the size divides exactly, and that tile is drawn fully off the canvas.
		int width = (imageWidth / bitmap.getWidth()) + 1;
		int height = (imageHeight / bitmap.getHeight()) + 1;
		Bitmap image = Bitmap.createBitmap(imageWidth, imageHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		// The outer counter w steps down the rows (offset by tile height) up to the row count, and
		// the inner counter h steps across the columns (offset by tile width).
		for (int w = 0; w < height; w++) {
			for (int h = 0; h < width; h++) {
				canvas.drawBitmap(bitmap, bitmap.getWidth() * h, bitmap.getHeight() * w, null);
			}
		}
		return image;

	}

	/**
	 * Converts a latitude/longitude pair with the Baidu map SDK's CoordinateConverter, treating
	 * the input as COMMON type. The source type and the coordinate are set on the converter before
	 * convert() is called.
	 */
	public static LatLng convertCoordinate(double latitude, double longitude) {
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.COMMON);
		converter.coord(new LatLng(latitude, longitude));
		return converter.convert();
	}

	/**
	 * Joins the non-empty parts with single spaces in a fixed order that differs from the
	 * parameter order: model (with 款 appended), area, locality, district, neighborhood, route,
	 * town, then name. Building is glued directly to route without a space, and only when route is
	 * non-empty. Example: area "A", route "R", building "5", name "N" gives "A R5 N". Null and ""
	 * are skipped alike.
	 */
	public static String joinAddress(String AdministrativeArea,
			String Locality, String District, String neighborhood, String model, String Route,
			String Building, String Name, String town) {
		String temp = "";
		if (model != null && !model.equals("")) {
			temp += " " + model + "款";
		}
		if (AdministrativeArea != null && !AdministrativeArea.equals("")) {
			temp += " " + AdministrativeArea;
		}
		if (Locality != null && !Locality.equals("")) {
			temp += " " + Locality;
		}
		if (District != null && !District.equals("")) {
			temp += " " + District;
		}
		if (neighborhood != null && !neighborhood.equals("")) {
			temp += " " + neighborhood;
		}
		if (Route != null && !Route.equals("")) {
			temp += " " + Route;
			if (Building != null && !Building.equals("")) {
				temp += Building;
			}
		}
		if (town != null && !town.equals("")) {
			temp += " " + town;
		}
		if (Name != null && !Name.equals("")) {
			temp += " " + Name;
		}
		// temp is empty only when every part was skipped. Otherwise each part added a leading
		// space, and substring(1) removes the first one.
		if (temp.equals("")) {
			return "";
		} else {
			return temp.substring(1);
		}
	}

	/**
	 * A second press within 2000 ms of the previous one finishes the Activity. If finish throws,
	 * the whole process is killed instead. Any other press shows "press again to exit" plus the
	 * app name and records the press time, which starts a new window.
	 */
	public static void exitOnDoubleBack(Activity context) {
		// The window includes its end, so a second press exactly 2000 ms later still exits.
		if ((System.currentTimeMillis() - lastBackPressTime) <= 2000) {
			try {
				context.finish();
				// Returning here skips the toast and the timestamp update once finish succeeds.
				return;
			} catch (Exception e) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		ToastUtils.showToast(context,
				"再按一次退出" + context.getResources().getString(R.string.app_name));
		lastBackPressTime = System.currentTimeMillis();
	}

    // Maps a connection type to -101 (Wi-Fi), -1 (none), 1 (2G), 2 (3G), 3 (4G) or 0 (unknown)
    private static int mapNetworkType(int code) {
        int r;
        // -1 and -101 are the sentinel values set by getNetworkType2 and pass through unchanged.
        // Any telephony type not listed, including the 0 left after a failure, falls to the
        // default and yields 0.
        switch (code) {
            case -1:
                r = -1;
                break;
            case -101:
                r = -101;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:// GPRS
            case TelephonyManager.NETWORK_TYPE_EDGE:// EDGE
            case TelephonyManager.NETWORK_TYPE_CDMA:// CDMA
            case TelephonyManager.NETWORK_TYPE_1xRTT:// 1xRTT
            case TelephonyManager.NETWORK_TYPE_IDEN:// IDEN
                r = 1;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:// UMTS
            case TelephonyManager.NETWORK_TYPE_EVDO_0:// EVDO_0
            case TelephonyManager.NETWORK_TYPE_EVDO_A:// EVDO_A
            case TelephonyManager.NETWORK_TYPE_HSDPA:// HSDPA
            case TelephonyManager.NETWORK_TYPE_HSUPA:// HSUPA
            case TelephonyManager.NETWORK_TYPE_HSPA:// HSPA
            case TelephonyManager.NETWORK_TYPE_EVDO_B:// EVDO_B
            case TelephonyManager.NETWORK_TYPE_EHRPD:// EHRPD
            case TelephonyManager.NETWORK_TYPE_HSPAP:// HSPAP
                r = 2;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:// LTE
                r = 3;
                break;
            default:
                r = 0;
        }
        return r;
    }

    /**
     * Produces the raw input for mapNetworkType. An active, available and connected Wi-Fi network
     * gives -101. A mobile network gives TelephonyManager's type constant. No usable network gives
     * -1. Any other connection type, or an exception from either system service, leaves 0, which
     * maps to 0 (unknown).
     */
    private static int getNetworkType2(Context context) {
        int type = 0;
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (null != networkInfo
                    && networkInfo.isAvailable()
                    && networkInfo.isConnected()) {
                int nType = networkInfo.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    type = -101;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    type = ((TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE))
                            .getNetworkType();
                }
            } else {
                type = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapNetworkType(type);
    }

    /**
     * Adds the bytes this app's uid has received and sent, as reported by TrafficStats.
     * TrafficStats returns a negative value where the counters are unsupported. 0 is returned only
     * when both values are negative; otherwise the two raw values are summed.
     */
    public static long getTotalTraffic(Context context) {
        int uid = context.getApplicationInfo().uid;
        long uTotalTraffic = TrafficStats.getUidRxBytes(uid);
        long dTotalTraffic = TrafficStats.getUidTxBytes(uid);
        return (uTotalTraffic < 0 && dTotalTraffic < 0) ? 0 : uTotalTraffic
                + dTotalTraffic;
    }

    /**
     * Turns the mapped category into a display label: Wi-Fi, 2G, 3G or 4G; "无" (none) when there
     * is no connection; and "未知" (unknown) for everything else, including failed lookups.
     */
    public static String getNetworkName(Context context) {
        String netName = "未知";
        switch (getNetworkType2(context)) {
            case -101:
                netName = "Wi-Fi";
                break;
            case 1:
                netName = "2G";
                break;
            case 2:
                netName = "3G";
                break;
            case 3:
                netName = "4G";
                break;
            case -1:
                netName = "无";
                break;
            default:
                netName = "未知";
                break;
        }
        return netName;
    }

	/**
	 * Probes the camera by opening it and releasing it right away. The result is true only if both
	 * steps succeed. Camera.open() throws when the camera is busy or permission is missing. It
	 * returns null on devices without a back-facing camera, and release() then throws a
	 * NullPointerException that is caught here, so the result is false.
	 */
	public static boolean isCameraAvailable() {
		Camera camera = null;
		boolean flag = true;
		try {
			camera = Camera.open();
		} catch (Exception e) {
			flag = false;
		}

		if (flag) {
			try {
				camera.release();
			} catch (Exception e) {
				flag = false;
			}
		}
		return flag;

	}

	/**
	 * Returns false and shows the slow-network toast when ToastUtils reports no network. A caller
	 * can therefore check and abort with one call, without writing its own message.
	 */
	public static boolean checkNetworkAvailable(Context context) {
    	if (!ToastUtils.isNetworkAvailable(context)) {
    		AppUtils.showSlowNetworkToast(context);
    		return false;
    	}
    	return true;
    }

	public static void showSlowNetworkToast(Context context) {
		ToastUtils.showToast(context, "当前网络较慢，请稍后重试...");
	}
	
    /**
     * Scales the bitmap by the same factor on both axes so that it covers the whole box. The
     * larger of the two ratios is used, so one side matches the box and the other may overshoot
     * it. Example: a 100x50 bitmap and a 300x300 box give ratios 3 and 6; 6 wins and the result is
     * 600x300.
     */
    public static Bitmap scaleBitmapToFit(Bitmap bitmap, float boxWidth, float boxHeight) {
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        float widthRatio = boxWidth/ bmpWidth;
        float heightRatio = boxHeight / bmpHeight;

        // We want to use the same ratio for height and width here, so
        // we don't distort the image as we scale it.
        float scaleRatio = widthRatio > heightRatio  ? widthRatio : heightRatio;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleRatio, scaleRatio);

        return Bitmap.createBitmap(
                bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
    }
	
	/**
	 * Decodes a drawable and scales it to cover the view's measured size. It then draws the image
	 * into a bitmap one eighth of that size, blurs it, and sets the result as the view's
	 * background. The view must already be measured: a measured side under 8 px gives a zero
	 * dimension, and Bitmap.createBitmap rejects that. Example: a 720x1280 view gets a 90x160
	 * bitmap.
	 */
	public static void setBlurredBackground(Context context, View view, int screen) {
		Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(), screen);
		bgBitmap = scaleBitmapToFit(bgBitmap, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap blurredBean = null;
        int scaledWidth = (int)(view.getMeasuredWidth() / 8.0f);
        int scaledHeight = (int)(view.getMeasuredHeight() / 8.0f);
        Bitmap blurred = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(blurred);
        // Translate is applied before scale, so a point (x, y) of the source lands at (x/8 -
        // left/8, y/8 - top/8). The image is shifted by the view's left/top offset within its
        // parent.
        canvas.translate(-view.getLeft()/8.0f, -view.getTop()/8.0f);
        canvas.scale(1.0f/8.0f, 1.0f/8.0f);
        Paint paint = new Paint();
        // Bitmap filtering smooths the 8x downscale instead of dropping pixels, which already
        // softens the image before blurring.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bgBitmap, 0, 0, paint);

        // Blurring the small copy keeps the work low. Because a background drawable is stretched
        // to the view's bounds, enlarging it back to full size softens it further.
        blurredBean =  BitmapUtils.blur(blurred, 4, true);
        
        // View.setBackground exists only from API 16 (Jelly Bean). Older devices need the
        // deprecated setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(new BitmapDrawable(context.getResources(), blurredBean));
        } else {
        	view.setBackgroundDrawable(new BitmapDrawable(context.getResources(),  blurredBean));
        }
	}
	
	/**
	 * Opens the store info screen, not Activity_Map, with service type -1.
	 */
	public static void openMapAt(Activity context, int storeId) {
		openStoreInfo(context, storeId, -1);
	}

	public static void openMapAt(Activity context, int storeId, boolean qrCode) {
		openStoreInfo(context, storeId, -1, qrCode);
	}
	
	/**
	 * Opens the maintenance info dialog with MapType as the control type. The strings are empty,
	 * -1 goes in the address slot, carLatitude goes in the minLongitude slot, and there is no JSON
	 * array and no listener.
	 */
	public static void openMapAt(Activity context, int MapType, double carLatitude) {
		AppUtils.showInfoDialog(context, MapType, "",
				"", -1, carLatitude, null, "", false, null);
	}
	
	/**
	 * Passes value as the MapValue extra and leaves MapDefault empty.
	 */
	public static void openMapByValue(Activity context, int MapType, String value) {
		AppUtils.openMap(context, MapType, "", value);
	}

	public static void openMap(Activity context, int MapType) {
		AppUtils.openMap(context, MapType, "", "");
	}

	/**
	 * Starts Activity_Map with the MapType, MapValue (intStoreID) and MapDefault (minLongitude)
	 * extras. Only types 0, 1, 11, 101 and 102 start anything. Type 1 waits for a result under
	 * request code 903. For any other type the intent is built and then dropped.
	 */
	public static void openMap(Activity context, int MapType, String intStoreID,
			String minLongitude) {
		Intent intent1 = new Intent();
		intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent1.putExtra("MapType", MapType);
		intent1.putExtra("MapValue", intStoreID);
		intent1.putExtra("MapDefault", minLongitude);
		intent1.setClass(context.getBaseContext(), Activity_Map.class);

		switch (MapType) {
		case 0:
			context.startActivity(intent1);
			break;
		case 1:
			context.startActivityForResult(intent1, 903);
			break;
		case 11:
			context.startActivity(intent1);
			break;
		case 101:
			context.startActivity(intent1);
			break;
		case 102:
			context.startActivity(intent1);
			break;
		}
	}

	/**
	 * Same as the full overload, with clear false and no confirm listener.
	 */
	public static void showInfoDialog(Activity context, int controlType, String latitude,
			String longitude, double address, double minLongitude, JSONArray accuracy,
			String server) {
		showInfoDialog(context, controlType, latitude, longitude, address, minLongitude, accuracy, server, false, null);
	}
	
	/**
	 * The JSONArray travels as its string form, or "" when null. The dialog constructor takes
	 * server before accuracy and address after both strings, which differs from this method's
	 * parameter order, so keep the mapping when editing.
	 */
	public static void showInfoDialog(Activity context, int controlType, String latitude,
			String longitude, double address, double minLongitude, JSONArray accuracy,
			String server, boolean clear, OrderConfirmListener listener) {
		new MaintenanceInfoDialog(context, R.style.DialogStyleCustom,
				controlType, latitude, longitude, server, accuracy == null? "" : accuracy.toString(), address,
				minLongitude, clear, listener).show();
	}
	
	/**
	 * Opens the car license dialog for a store, with both service ids set to -1.
	 */
	public static void showServiceSelectDialog(Activity context, int storeId, SelectListener listener) {
		showServiceSelectDialog(context, storeId, -1,-1,  listener);
	}

	/**
	 * Opens the same dialog for a service and form, with the store id set to -1.
	 */
	public static void showServiceSelectDialog(Activity context, int serviceId, int serviceFormId, SelectListener listener) {
		showServiceSelectDialog(context, -1, serviceId, serviceFormId, listener);
	}

	public static void showServiceSelectDialog(Activity context, int storeId, int serviceId, int serviceFormId, SelectListener listener) {
		new Dialog_CarLicense(context, R.style.DialogStyleCustom, storeId, serviceId, serviceFormId, listener).show();
	}

	public static void showMileageDialog(Activity context, MileageCallback callback) {
		new MileageDialog(context, R.style.DialogStyleCustom, callback).show();
	}

    /**
     * Asks any camera app to write a full-size photo to photoPath through EXTRA_OUTPUT, with
     * request code 1113. If no installed app handles ACTION_IMAGE_CAPTURE, resolveActivity returns
     * null and nothing starts, so no result arrives.
     */
    public static void openCamera(Activity context, String photoPath) {
        // 调用相机拍照
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = new File(photoPath);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(photoFile));
        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivityForResult(cameraIntent, 1113);
        }
    }
	
	public static void openStoreInfo(Activity context, int storeId, int serviceType) {
		openStoreInfo(context, storeId, serviceType, false);
	}
	
	/**
	 * The receiving screen reads the StoreID, ServiceType and IsQRCode extras; the extra keys must
	 * match its lookups exactly.
	 */
	public static void openStoreInfo(Activity context, int storeId,
			int serviceType, boolean qrCode) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("StoreID", storeId);
		intent.putExtra("ServiceType", serviceType);
		intent.putExtra("IsQRCode", qrCode);
		intent.setClass(context.getBaseContext(), Activity_StoreInfo.class);
		context.startActivity(intent);
	}

	public static void openStoreList(Activity context, int intAcitvityType) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context.getBaseContext(), Activity_StoreList.class);
		intent.putExtra("AcitvityType", intAcitvityType);
		context.startActivity(intent);
	}

	/**
	 * An empty AppState.user.userId means no one is logged in. The prepared intent is then not
	 * started here: it goes to showLoginDialog, which stores it in AppState.session.loginIntent,
	 * after a "please log in first" toast.
	 */
	public static void openStoreServicePay(Activity context, int intServiceID) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("ServiceID", intServiceID);
		intent.setClass(context.getBaseContext(),
				Activity_StoreServicePay.class);
		if (AppState.user.userId.equals("")) {
			ToastUtils.showToast(context.getBaseContext(), "请先登录后使用此功能。");
			showLoginDialog(context, intent, null);
		} else {
			context.startActivity(intent);
		}
	}

	public static void openBacklog(Activity context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context.getBaseContext(), Activity_Backlog.class);
		context.startActivity(intent);
	}

	public static void openBacklogInfo(Activity context, int intMessageID) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("message_id", intMessageID);
		intent.setClass(context.getBaseContext(), Activity_BacklogInfo.class);
		context.startActivity(intent);
	}

	/**
	 * The extras are keyed "Type" and "Objectid" (lower-case id); the receiver must use the same
	 * spelling.
	 */
	public static void openConversationInfo(Activity context, int CollectType,
			String ObjectID) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context, Activity_ConversationInfo.class);
		intent.putExtra("Type", CollectType);
		intent.putExtra("Objectid", ObjectID);
		context.startActivity(intent);
	}

	public static void openHomeDefault(Activity context) {
		AppUtils.openHome(context, 0);
	}

	/**
	 * page is sent as ToPage. openHomeDefault passes 0.
	 */
	public static void openHome(Activity context, int page) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("ToPage", page);
		intent.setClass(context, Activity_Main.class);
		context.startActivity(intent);
	}

	/**
	 * JSONObject cannot go into an Intent directly, so start and end are sent as JSON text. Both
	 * must be non-null.
	 */
	public static void openRoutePlan(Activity context, JSONObject start, JSONObject end) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("start", start.toString());
		intent.putExtra("end", end.toString());
		intent.setClass(context.getBaseContext(), Activity_RoutePlan.class);
		context.startActivity(intent);
	}

	/**
	 * Reads the Longitude and Latitude keys from each object. optDouble gives NaN for a missing or
	 * non-numeric key. Both points are tagged BD09_MC coordinates before navigation is launched
	 * with a NaviStartListener bound to this Activity.
	 */
	public static void launchNavigator(Activity context, JSONObject start, JSONObject end) {
		BNaviPoint startPoint = new BNaviPoint(start.optDouble("Longitude"), start.optDouble("Latitude"), "",
				BNaviPoint.CoordinateType.BD09_MC);
		BNaviPoint endPoint = new BNaviPoint(end.optDouble("Longitude"), end.optDouble("Latitude"), "",
				BNaviPoint.CoordinateType.BD09_MC);
		BaiduNaviManager.getInstance().launchNavigator(context, startPoint, endPoint, 2, true, 1,
				new NaviStartListener(context));
	}

	public static void openOrderMaintainInfo(Activity context, String strOrderID) {
		AppUtils.openOrderMaintainInfo(context, strOrderID, false);
	}

	/**
	 * showing is sent as OpenComment; the one-argument overload passes false.
	 */
	public static void openOrderMaintainInfo(Activity context, String strOrderID, boolean showing) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("OrderID", strOrderID);
		intent.putExtra("OpenComment", showing);
		intent.setClass(context.getBaseContext(),
				Activity_OrderMaintainInfo.class);
		context.startActivity(intent);
	}
	
	public static void openOrderList(Activity context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context, Activity_OrderList.class);
		context.startActivity(intent);
	}

	public static void openOrderServiceInfo(Activity context, String strOrderID) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("OrderID", strOrderID);
		intent.setClass(context.getBaseContext(),
				Activity_OrderServiceInfo.class);
		context.startActivity(intent);
	}

	/**
	 * Always sends MapType and car_id, which is the current AppState car id as a string. mapType 1
	 * adds StatisticsID, and mapType 2 adds carLatitude and carLongitude. Any other type sends
	 * neither extra.
	 */
	public static void openDrivingInfo(Activity context, int mapType,
			String statistics_id, double carLatitude, double carLongitude) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context.getBaseContext(), Activity_DrivingInfo.class);
		intent.putExtra("MapType", mapType);
		intent.putExtra("car_id", String.valueOf(AppState.car.carId));
		if (mapType == 1)
			intent.putExtra("StatisticsID", statistics_id);
		else if (mapType == 2) {
			intent.putExtra("carLatitude", carLatitude);
			intent.putExtra("carLongitude", carLongitude);
		}
		context.startActivity(intent);
		// overridePendingTransition must run right after startActivity so the slide animation
		// replaces the default one.
		context.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	public static void openOrderReport(Activity context, String strOrderID) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("OrderID", strOrderID);
		intent.setClass(context.getBaseContext(), Activity_OrderReport.class);
		context.startActivity(intent);
	}

	public static void openMaintenancePay(Activity context, String strOrderID) {
		// Fills the unused fields with -1 for mileage and store id and "" for maintenance id.
		openMaintenancePay(context, strOrderID, -1, "", -1);
	}

	public static void openMaintenancePay(Activity context, String strOrderID,
			int mileage, String maintenanceId, int storeId) {
		// Adds an empty CurrentValue.
		openMaintenancePay(context, strOrderID, mileage, maintenanceId, storeId, "");
	}

	public static void openMaintenancePay(Activity context, String strOrderID,
			int mileage, String maintenanceId, int storeId, String currentValue) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("OrderID", strOrderID);
		intent.putExtra("Mileage", mileage);
		intent.putExtra("MaintenanceID", maintenanceId);
		intent.putExtra("StoreID", storeId);
		intent.putExtra("CurrentValue", currentValue);
		intent.setClass(context.getBaseContext(),
				Activity_MaintenancePay.class);
		context.startActivity(intent);
	}

	public static void openMemberCardMyList(Activity context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context, Activity_MemberCardMyList.class);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

	public static void openMemberCardMoreList(Activity context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context, Activity_MemberCardMoreList.class);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

	public static void openMemberCardInfo(Activity context,
			int iPackageID) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context, Activity_MemberCardInfo.class);
		intent.putExtra("Package_ID", iPackageID);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

	public static void openMemberCardPay(Activity context, int iPackageID) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context, Activity_MemberCardPay.class);
		intent.putExtra("Package_ID", iPackageID);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}
	
	public static void openOrderPackageInfo(Activity context, String strOrderID) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context, Activity_OrderPackageInfo.class);
		intent.putExtra("Order_ID", strOrderID);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

	public static void openUserSetting(Activity context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context.getBaseContext(), Activity_UserSetting.class);
		context.startActivity(intent);
	}

	public static void openEditUserName(Activity context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context.getBaseContext(), Activity_EditUserName.class);
		context.startActivity(intent);
	}

	public static void openGarage(Activity context) {
		AppUtils.openGarage(context, false);
	}

	/**
	 * The boolean intent switches on select mode. In select mode with no car (carId <= 0), the
	 * user is told to add one and Activity_CarAdd opens with a plain start. In select mode with a
	 * car, the garage opens for a result under request code 914. Otherwise the garage opens
	 * normally with Select false.
	 */
	public static void openGarage(Activity context, boolean intent) {
		Intent intent1 = new Intent();
		intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if (intent && AppState.car.carId <= 0) {
			ToastUtils.showToast(context.getBaseContext(), "请添加您的爱车");
			intent1.setClass(context, Activity_CarAdd.class);
		} else {
			intent1.putExtra("Select", intent);
			intent1.setClass(context, Activity_Garage.class);
			if (intent) {
				context.startActivityForResult(intent1, 914);
				return;
			}
		}
		context.startActivity(intent1);
	}

	public static void openRedEnvelope(Activity context) {
		AppUtils.openRedEnvelope(context, false);
	}

	/**
	 * firstGet is sent as Get. The same login gate as openStoreServicePay applies.
	 */
	public static void openRedEnvelope(Activity context, boolean firstGet) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("Get", firstGet);
		intent.setClass(context.getBaseContext(), Activity_RedEnvelope.class);
		if (AppState.user.userId.equals("")) {
			ToastUtils.showToast(context.getBaseContext(), "请先登录后使用此功能。");
			showLoginDialog(context, intent, null);
		} else {
			context.startActivity(intent);
		}
	}

	/**
	 * Unlike most launchers here, this one adds no CLEAR_TOP flag. It slides in with the shared
	 * push animations.
	 */
	public static void openOBD(Activity context) {
		Intent intent = new Intent();
		intent.setClass(context, Activity_OBD.class);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_left_out);
	}

	public static void openSubscribe(Activity context) {
		// Uses the store id held in AppState.user.
		AppUtils.openSubscribe(context, AppState.user.storeId);
	}

	public static void openSubscribe(Activity context, int storeID) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("intStoreID", storeID);
		intent.setClass(context.getBaseContext(), Activity_Subscribe.class);
		context.startActivity(intent);
	}
	
	/**
	 * With select true the consignee screen is started for a result under request code 912;
	 * otherwise it is a plain start.
	 */
	public static void openUserConsignee(Activity context, boolean select) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("Select", select);
		intent.setClass(context.getBaseContext(), Activity_UserConsignee.class);
        if (select) {
        	context.startActivityForResult(intent, 912);
        } else {
            context.startActivity(intent);
        }
	}
	
	public static void openOftenStore(Activity context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context, Activity_OftenStore.class);
		context.startActivity(intent);
	}
	
    /**
     * The tag's toString() is used as the phone number. A view without a tag is ignored.
     */
    private static void dialFromTag(View view) {
    	if (view.getTag() != null) dialPhone(view.getContext(), view.getTag().toString());
    }
	
	/**
	 * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
	 * FLAG_ACTIVITY_NEW_TASK is needed because the Context may not be an Activity.
	 */
	public static void dialPhone(Context context, String phone) {
		Intent intent = new Intent("android.intent.action.DIAL", Uri
				.parse("tel:" + phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void startTask(Context context, String first, String second) {
		new ContextTask(context, first, second).start();
	}

	public static void shareWebPageToWeChat(Context context, IWXAPI api, Bitmap thumb, String title,
			String description, String webpageUrl, int scene) {
		// The install toast shows when WeChat is missing or too old for the API; otherwise the
		// request is sent.
		if (!api.isWXAppInstalled() || !api.isWXAppSupportAPI()) {
			ToastUtils.showToast(context, "请先安装微信客户端");
		} else {
			// The app is registered with the API before the request is sent.
			api.registerApp("YOUR_WECHAT_APP_ID");
			WXMediaMessage message = new WXMediaMessage();
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = webpageUrl;
			// The literal is never null, so the transaction is always "webpage" followed by the
			// current millis, which tags each request separately.
			req.transaction = "webpage" == null ? String.valueOf(System.currentTimeMillis())
					: "webpage" + System.currentTimeMillis();
			message.mediaObject = webpage;
			message.title = title;
			message.description = description;
			try {
				// The thumbnail is scaled to 100x100 and the caller's bitmap is recycled, so the
				// caller must not use thumb afterwards. If thumb is null or scaling fails, the
				// exception is swallowed and the message is sent without thumbData.
				Bitmap scaledThumb = Bitmap.createScaledBitmap(thumb, 100, 100, true);
				thumb.recycle();
				message.thumbData = BitmapUtils.toByteArray(scaledThumb);
			} catch (Exception e) {
			}
			req.message = message;
			// Only scene values 0 and 1 are sent. Any other value returns without sending, after
			// thumb has already been recycled.
			switch (scene) {
			case 0:
				req.scene = 0;
				break;
			case 1:
				req.scene = 1;
				break;
			default:
				return;
			}
			api.sendReq(req);
		}
	}

	/**
	 * Runs the camera probe first and shows "请打开照相机权限" (please enable camera permission) if it
	 * fails. Otherwise it starts Activity_Capture for request code 901 and shows "未检测到可用设备" (no
	 * usable device found) if starting throws.
	 */
	public static void openCapture(Activity context) {
		if (AppUtils.isCameraAvailable()) {
			try {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(context.getBaseContext(),
						Activity_Capture.class);
				context.startActivityForResult(intent, 901);
			} catch (Exception ex) {
				ToastUtils.showToast(context, "未检测到可用设备");
			}
		} else {
			ToastUtils.showToast(context, "请打开照相机权限");
		}
	}

	public static void openCity(Activity context) {
		Intent intent = new Intent();
		intent.setClass(context, Activity_City.class);
		context.startActivity(intent);
	}

	public static void openRedEnvelopeRule(Activity context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// This class is started through an Intent, so it has to be an Activity even though it
		// appears as a dialog.
		intent.setClass(context, Dialog_RedEnvelopeRule.class);
		context.startActivity(intent);
	}

	public static void openRedEnvelopeList(Activity context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context.getBaseContext(),
				Activity_RedEnvelopeList.class);
		context.startActivity(intent);
	}

	public static void showLoginDialog(Activity context) {
		AppUtils.showLoginDialog(context, null, null);
	}

    public static void showSelectorDialog(Activity context) {
        new SendContactDialog(context, R.style.DialogStyleCustom).show();
	}
	
	public static void showAlertDialog(Activity context) {
        new PlayLoadDialog(context, R.style.DialogStyleCustom).show();
	}
    
	public static void showLoginDialog(Activity context, LoginResultListener listener) {
		AppUtils.showLoginDialog(context, null, listener);
	}
	
    /**
     * Stores extra in AppState.session.loginIntent, overwriting any earlier value even when extra
     * is null, then shows the login dialog with the given listener. Both shorter overloads pass a
     * null extra.
     */
    public static void showLoginDialog(Activity context, Intent extra, LoginResultListener listener) {
    	AppState.session.loginIntent = extra;
    	new LoginDialog(context, R.style.DialogStyleCustom, listener).show();
    }
    
    public static void openWebPage(Activity context, String url) {
    	openWebPage(context, url, "");
    }
    
    /**
     * A null or empty url is ignored without feedback. The title defaults to "" in the
     * two-argument overload.
     */
    public static void openWebPage(Activity context, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
        	Intent intent = new Intent();
            intent.putExtra("Url", url);
            intent.putExtra("Title", title);
            intent.setClass(context.getBaseContext(), Activity_WebBrowser.class);
            context.startActivity(intent);
        }
    }
    
    /**
     * Below KitKat, a GET_CONTENT chooser returns under request code 1111. From KitKat on,
     * OPEN_DOCUMENT returns under code 1112, so onActivityResult must handle both codes.
     */
    public static void pickImage(Activity context) {
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
    		Intent chooserIntent = new Intent();
    		chooserIntent.setType("image/*");
    		chooserIntent.setAction(Intent.ACTION_GET_CONTENT);
    		context.startActivityForResult(Intent.createChooser(chooserIntent, "请选图片"), 1111);        
    	}
    	else{
    		Intent chooserIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    		chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);  
    		chooserIntent.setType("image/*");
    		context.startActivityForResult(chooserIntent, 1112); 
    	}
    }
    
    /**
     * key is used twice: as the value of the "key" extra and as the name of the extra that holds
     * bitmapID. The receiver reads "key" first to find the id. The Activity is started in a new
     * task.
     */
    public static void uploadPhoto(Activity context, String url, String key, int bitmapID) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", url);
		intent.putExtra("key", key);
		intent.putExtra(key, bitmapID);
		intent.setClass(context, Dialog_UploadingPhoto.class);
		context.startActivity(intent);
    }
    
    /**
     * Starts the Dialog_Share Activity with the texts, the share URL and the icon. The icon
     * travels as PNG bytes because the extras hold plain data. icon must be non-null. PNG ignores
     * the quality value 100. Intent extras pass through a binder transaction with a size limit, so
     * large icons should be kept small.
     */
    public static void shareContent(Activity context, 
    		String title, 
    		String content, 
    		Bitmap icon, 
    		String shareTitle, 
    		String shareContent, 
    		String url) {
    	Intent intent = new Intent();
    	intent.setClass(context, Dialog_Share.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("title", title);
		intent.putExtra("text", content);
		intent.putExtra("shareTitle", shareTitle);
		intent.putExtra("shareText", shareContent);
	    intent.putExtra("shareUrl", url);
	    ByteArrayOutputStream os = new ByteArrayOutputStream();
	    icon.compress(Bitmap.CompressFormat.PNG, 100, os);
		intent.putExtra("shareIcon", os.toByteArray());
		try {
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		context.startActivity(intent);
    }
	
    /**
     * Adapter for the map step: drops the Void click event and emits the view itself.
     */
    private static View returnView(View view, Void na) {
    	return view;
    }
    
	public static void bindViewClick(Activity context, View view) {
    	// Every click on the view is mapped to the view and delivered to one ViewClickSubscriber
    	// created with this view and Activity.
    	RxView.clicks(view)
        	.map(v -> returnView(view, v))
        	.subscribe(new ViewClickSubscriber(view, context));
    }

    /**
     * Fade-in options for shadowed loads without rounding; built on first use and then reused.
     */
    private static DisplayImageOptions imageOptions = null;
	/**
	 * The short overloads default to shadow false, cached true, no context and radius -1, which
	 * means no rounding.
	 */
	public static void loadImage(String url, ImageView view) {
		loadImage(url, view, false, true, null, -1);
	}
	
	public static void loadImage(String url, ImageView view, Context context, int radius) {
		loadImage(url, view, false, true, context, radius);
	}

	public static void loadImage(String url, ImageView view, boolean shadow) {
		loadImage(url, view, shadow, true, null, -1);
	}
	
	public static void loadImage(String url, ImageView view, boolean shadow, Context context, int radius) {
		loadImage(url, view, shadow, true, context, radius);
	}
	
	public static void loadImage(String url, ImageView view, boolean shadow, boolean cached) {
		loadImage(url, view, shadow, cached, null, -1);
	}
	
	/**
	 * Initializes the ImageLoader singleton with a default configuration from the application
	 * context the first time it is used. Without shadow, the image gets rounded corners when
	 * radius > 0 and a context is given, freshly built options when cached is false, and the
	 * loader's default options otherwise. With shadow, it gets a placeholder on empty URL or
	 * failure, memory and disk caching and EXIF handling, plus either rounding or a 200 ms fade.
	 * cached matters only on the non-shadow path, and radius is ignored without a context.
	 */
	public static void loadImage(String url, ImageView view, boolean shadow, boolean cached, Context context, int radius) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
		}
		if (!shadow) {
			// radius is in dp and converted to pixels with ToastUtils.dipToPx, so the corner size
			// matches across screen densities.
			if (radius > 0 && context != null) {
				ImageLoader.getInstance().displayImage(url, view, new DisplayImageOptions.Builder()
						.displayer(new RoundedBitmapDisplayer(ToastUtils.dipToPx(context, radius))).build());
			} else if (!cached) {
				ImageLoader.getInstance().displayImage(url, view, new DisplayImageOptions.Builder().build());
			} else {
				ImageLoader.getInstance().displayImage(url, view);
			}
		} else {
			if (radius > 0 && context != null) {
				ImageLoader.getInstance().displayImage(url, view,  new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.chat_common_empty_photo)
				.showImageOnFail(R.drawable.chat_common_empty_photo)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(ToastUtils.dipToPx(context, radius)))
				.build());
			} else {
				if (imageOptions == null) {
					imageOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.chat_common_empty_photo)
					.showImageOnFail(R.drawable.chat_common_empty_photo)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(200))
					.build();
				}
				ImageLoader.getInstance().displayImage(url, view,  imageOptions);
			}
		}
	}
}
