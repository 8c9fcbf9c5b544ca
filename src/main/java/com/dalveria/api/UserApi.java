/*
 * Wraps each user endpoint of the backend in a method that posts through HttpHelper.postJson with
 * default parameters appended and flag checking on. Each method then returns the reply's data
 * field or copies it into the shared AppState. Calls that change data raise AppState.state refresh
 * flags so screens reload. Because postJson throws on failure, a failed call leaves local state
 * untouched. login stores the signed common parameters that every later call sends, so it must
 * come first.
 */
package com.dalveria.api;

import android.content.ContentValues;

import com.dalveria.utils.AppState;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserApi {
    /** The backend's address: system property dalveria.api.host, by default the app's own host. */
    public static String host() {
        return System.getProperty("dalveria.api.host", "https://api.app.example");
    }

    /**
     * URL fields are evaluated when an instance is built, so changing the host property later
     * affects only instances created afterwards.
     */
    public final String loginUrl = host() + "/mobile/user/login";
    public final String userInfoUrl = host() + "/mobile/user/info";
    public final String uploadAvatarUrl = host() + "/mobile/user/upload_avatar";
    public final String userMainUrl = host() + "/mobile/user/main";
    public final String storeListFrequentedUrl = host() + "/mobile/user/store_list_frequented";
    public final String changePhoneUrl = host() + "/mobile/user/change_phone";
    public final String changeNicknameUrl = host() + "/mobile/user/change_nickname";
    public final String changeGenderUrl = host() + "/mobile/user/change_gender";
    public final String messageListUrl = host() + "/mobile/user/message_list";
    public final String messageInfoUrl = host() + "/mobile/user/message_info";
    public final String messageReadUrl = host() + "/mobile/user/message_read";
    public final String carListUrl = host() + "/mobile/user/car_list";
    public final String carAddUrl = host() + "/mobile/user/car_add";
    public final String carDefaultUrl = host() + "/mobile/user/car_default";
    public final String carLicenseUrl = host() + "/mobile/user/car_license";
    public final String carMileageUrl = host() + "/mobile/user/car_mileage";
    public final String carDeleteUrl = host() + "/mobile/user/car_delete";
    public final String addressListUrl = host() + "/mobile/user/address_list";
    public final String addressInfoUrl = host() + "/mobile/user/address_info";
    public final String addressEditUrl = host() + "/mobile/user/address_edit";
    public final String addressDeleteUrl = host() + "/mobile/user/address_delete";
    public final String addressDefaultUrl = host() + "/mobile/user/address_default";
    public final String storeListUrl = host() + "/mobile/user/store_list";
    public final String storeInfoUrl = host() + "/mobile/user/store_info";
    public final String userStoreBindUrl = host() + "/mobile/user/user_store_bind";
    public final String changeCityUrl = host() + "/mobile/user/change_city";
    public final String redpackageInfoUrl = host() + "/mobile/user/redpackage_info";
    public final String redpackageGetUrl = host() + "/mobile/user/redpackage_get";
    public final String redpackageListUrl = host() + "/mobile/user/redpackage_list";
    public final String myUrl = host() + "/mobile/user/my";
    public final String userEngineerBindUrl = host() + "/mobile/user/user_engineer_bind";
    public final String imConversationInfoUrl = host() + "/mobile/user/im/conversation_info";
    public final String imConversationListUrl = host() + "/mobile/user/im/conversation_list";
    public final String merchantPackageListUrl = host() + "/mobile/user/package/merchant_package_list";
    public final String merchantPackageInfoUrl = host() + "/mobile/user/package/merchant_package_info";
    public final String packageBuyUrl = host() + "/mobile/user/package/buy";
    public final String userPackageListUrl = host() + "/mobile/user/package/user_package_list";
    public final String userPackageInfoUrl = host() + "/mobile/user/package/user_package_info";
    public final String userPackageTradeUrl = host() + "/mobile/user/package/user_package_trade";
    public final String appointmentAddUrl = host() + "/mobile/user/sorder/appointment_add";
    public final String appointmentListUrl = host() + "/mobile/user/sorder/appointment_list";
    public final String sorderListUrl = host() + "/mobile/user/sorder/list";
    public final String sorderInfoUrl = host() + "/mobile/user/sorder/info";
    public final String serviceAddUrl = host() + "/mobile/user/order/service_add";
    public final String maintenanceAddUrl = host() + "/mobile/user/order/maintenance_add";

    /**
     * Like the other data wrappers, this returns null when the reply has no data object.
     */
    public JSONObject buyPackage(ContentValues values) {
        return HttpHelper.postJson(packageBuyUrl, values).optJSONObject("data");
    }

    public JSONObject userPackageInfo(ContentValues values) {
        return HttpHelper.postJson(userPackageInfoUrl, values).optJSONObject("data");
    }

    public JSONObject addAppointment(ContentValues values) {
        JSONObject data = HttpHelper.postJson(appointmentAddUrl, values).optJSONObject("data");
        // The store refresh flag is raised only after the appointment was accepted.
        AppState.state.refreshStore = true;
        return data;
    }

    public JSONObject addServiceOrder(ContentValues values) {
        JSONObject data = HttpHelper.postJson(serviceAddUrl, values).optJSONObject("data");
        // The order list is refreshed right after a new order succeeds.
        OrderManager.getInstance().refresh();
        return data;
    }

    public JSONObject appointmentList(ContentValues values) {
        return HttpHelper.postJson(appointmentListUrl, values).optJSONObject("data");
    }

    public JSONObject addMaintenanceOrder(ContentValues values) {
        JSONObject data = HttpHelper.postJson(maintenanceAddUrl, values).optJSONObject("data");
        OrderManager.getInstance().refresh();
        return data;
    }


    public JSONObject sorderList(ContentValues values) {
        return HttpHelper.postJson(sorderListUrl, values).optJSONObject("data");
    }

    public JSONObject sorderInfo(ContentValues values) {
        return HttpHelper.postJson(sorderInfoUrl, values).optJSONObject("data");
    }

    /**
     * The reply must contain a Store object, or reading it fails with a NullPointerException. A
     * missing Store_ID stores 0.
     */
    public JSONObject loadMain(ContentValues values) {
        JSONObject data = HttpHelper.postJson(userMainUrl, values).optJSONObject("data");
        JSONObject store = data.optJSONObject("Store");
        AppState.userInfo.storeId = store.optInt("Store_ID");
        AppState.userInfo.storeName = store.optString("Store_Name");
        AppState.userInfo.storePhone = store.optString("Phone");
        return data;
    }


    /** Signs in with phone and password, loads the user and makes it the one the gates and screens read. */
    public void login(ContentValues values) {
        // The order matters here. The common parameters must be set before loadUserInfo, because
        // its request carries mid and sign. The alias fields are filled only after loadUserInfo
        // has set userInfo.userId.
        JSONObject data = HttpHelper.postJson(loginUrl, values).optJSONObject("data");
        // The host URL and the returned token make up the signed text, and User_ID becomes mid.
        HttpHelper.setCommonParams(host(), data.optInt("User_ID"), data.optString("Token"));
        loadUserInfo();
        // The three fields share one string. When User_ID was absent it is "-1", from
        // loadUserInfo's default.
        AppState.User.userId = AppState.User.id = AppState.User.alias = String.valueOf(AppState.userInfo.userId);
        AppState.User.token = data.optString("Token");
    }

    /**
     * Missing numbers are stored as -1 and missing strings as "". The later steps require both the
     * Keeper_Info object and the other nested objects in the reply.
     */
    public void loadUserInfo() {
        JSONObject data = HttpHelper.postJson(userInfoUrl).optJSONObject("data");
        AppState.userInfo.userId = data.optInt("User_ID", -1);
        AppState.userInfo.createDate = data.optString("Create_Date");
        AppState.userInfo.phone = data.optString("Phone");
        AppState.userInfo.nickname = data.optString("NickName");
        AppState.userInfo.avatar = data.optString("Avatar");
        AppState.userInfo.gender = data.optInt("Gender", -1);
        AppState.userInfo.provinceId = data.optInt("Province_ID", -1);
        AppState.userInfo.provinceName = data.optString("Province_Name");
        AppState.userInfo.cityId = data.optInt("City_ID", -1);
        AppState.userInfo.cityName = data.optString("City_Name");
        AppState.userInfo.countyId = data.optInt("County_ID", -1);
        AppState.userInfo.countyName = data.optString("County_Name");
        AppState.userInfo.email = data.optString("Email");
        AppState.userInfo.latitude = data.optDouble("Latitude", -1);
        AppState.userInfo.longitude = data.optDouble("Longitude", -1);

        AppState.applyCar(data.optJSONObject(""));

        AppState.yearInspection.parse(data.optJSONObject("").optJSONObject("YearInspection"));
        AppState.insurance.parse(data.optJSONObject("").optJSONObject("Insurance"));
        AppState.maintenance.parse(data.optJSONObject("").optJSONObject("Maintenance"));

        // Keeper_Info must be present, or the reads below fail with a NullPointerException.
        JSONObject keeperInfo = data.optJSONObject("Keeper_Info");
        AppState.selectionInfo.employeeId = keeperInfo.optInt("Employee_ID", -1);
        AppState.selectionInfo.phone = keeperInfo.optString("Phone");
        AppState.selectionInfo.photo = keeperInfo.optString("Photo");
        AppState.selectionInfo.position = keeperInfo.optString("Position");
        AppState.selectionInfo.realName = keeperInfo.optString("RealName");
        AppState.selectionInfo.introduction = keeperInfo.optString("Introduction");

        // Runs after all user fields are set, so the refresh sees the new values.
        AppState.state.refresh();

        // Resets the selected city to the user's own city and clears flag, replacing any earlier
        // choice.
        AppState.cityInfo.flag = false;
        AppState.cityInfo.cityId = AppState.userInfo.cityId;
        AppState.cityInfo.cityName = AppState.userInfo.cityName;
        AppState.cityInfo.latitude = AppState.userInfo.latitude;
        AppState.cityInfo.longitude = AppState.userInfo.longitude;
    }

    /**
     * The chosen car is applied locally only after the backend accepted it. flag decides whether
     * appointments and the store also reload.
     */
    public void setCarDefault(ContentValues values, JSONObject carObject, boolean flag) {
        HttpHelper.postJson(carDefaultUrl, values);
        AppState.applyCar(carObject);
        if (flag) {
            AppState.state.refreshAppointments = true;
            AppState.state.refreshStore = true;
        }
    }

    /**
     * Only raises the flags and returns the URL; the caller performs the upload. The flags are set
     * even if that upload later fails.
     */
    public String prepareAvatarUpload() {
        AppState.state.refreshUserInfo = true;
        AppState.state.refreshProfile = true;
        return uploadAvatarUrl;
    }

    public JSONObject storeListFrequented(ContentValues values) {
        return HttpHelper.postJson(storeListFrequentedUrl, values).optJSONObject("data");
    }

    public void loadRedpackageInfo() {
        JSONObject redpackage = HttpHelper.postJson(redpackageInfoUrl).optJSONObject("data");
        // optInt gives 0 for a missing Flag, so a reply without it also counts as enabled.
        AppState.couponSettings.enabled = redpackage.optInt("Flag") == 0;
        AppState.couponSettings.shareUrl = redpackage.optString("Share_Url");
        AppState.couponSettings.shareTitle = redpackage.optString("Share_Title");
        AppState.couponSettings.shareText = redpackage.optString("Share_Text");
        AppState.couponSettings.shareImage = redpackage.optString("Share_Image");
        AppState.couponSettings.shareCount = redpackage.optInt("Share_Count");
        AppState.couponSettings.days = redpackage.optInt("Days");
        AppState.couponSettings.amount = redpackage.optDouble("");
        AppState.couponSettings.count = redpackage.optInt("Count");

        // A change in coupon settings marks every screen that shows coupons, packages or orders
        // for reload.
        AppState.state.refreshUser = true;
        AppState.state.refreshCoupon = true;
        AppState.state.refreshRedpacketList = true;
        AppState.state.refreshAppointments = true;
        AppState.state.refreshRedpacket = true;
        AppState.state.refreshPackages = true;
        AppState.state.refreshOrders = true;
    }

    /**
     * Flags are raised only after the backend accepted the new phone; the local phone value is not
     * changed here.
     */
    public void changePhone(ContentValues values) {
        HttpHelper.postJson(changePhoneUrl, values);
        AppState.state.refreshHome = true;
        AppState.state.refreshPhone = true;
        AppState.state.refreshUserInfo = true;
    }

    /**
     * Returns null when data is missing or is not an array.
     */
    public JSONArray carList() {
        return HttpHelper.postJson(carListUrl).optJSONArray("data");
    }

    public void changeNickname(ContentValues values) {
        HttpHelper.postJson(changeNicknameUrl, values);
        AppState.state.refreshUserInfo = true;
        AppState.state.refreshProfile = true;
        // The local nickname is updated from the request values, not the reply, and only after
        // success. A missing "nickname" key throws a NullPointerException.
        AppState.userInfo.nickname = values.get("nickname").toString();
    }

    public JSONArray addressList() {
        return HttpHelper.postJson(addressListUrl).optJSONArray("data");
    }

    public void changeGender(ContentValues values) {
        HttpHelper.postJson(changeGenderUrl, values);
        AppState.state.refreshProfile = true;
        // The gender is parsed after the backend accepted it. A non-numeric value therefore throws
        // NumberFormatException with the server already changed.
        AppState.userInfo.gender = Integer.parseInt(values.get("gender").toString());
    }

    public JSONObject getRedpackage() {
        JSONObject data = HttpHelper.postJson(redpackageGetUrl).optJSONObject("data");
        // Claiming a package changes the coupon settings, so they are reloaded before more flags
        // are raised.
        loadRedpackageInfo();
        AppState.state.refreshPackages = true;
        AppState.state.refreshOrders = true;
        AppState.state.refreshHome = true;
        return data;
    }

    public JSONObject messageList(ContentValues values) {
        return HttpHelper.postJson(messageListUrl, values).optJSONObject("data");
    }

    public JSONArray conversationList() {
        return HttpHelper.postJson(imConversationListUrl).optJSONArray("data");
    }

    public JSONObject messageInfo(ContentValues values) {
        JSONObject data = HttpHelper.postJson(messageInfoUrl, values).optJSONObject("data");
        // Only a Status of 1 marks the home and message screens for reload.
        if (data.optInt("Status") == 1) {
            AppState.state.refreshHome = true;
            AppState.state.refreshMessages = true;
        }
        return data;
    }

    public void editAddress(ContentValues values) {
        HttpHelper.postJson(addressEditUrl, values);
        AppState.state.refreshAddress = true;
    }

    public void addCar(ContentValues values) {
        JSONObject data = HttpHelper.postJson(carAddUrl, values).optJSONObject("data");
        // The car returned by the backend becomes the current car at once.
        AppState.applyCar(data);
    }

    public void updateCarLicense(ContentValues values) {
        HttpHelper.postJson(carLicenseUrl, values);
        AppState.state.refreshCarLicense = true;
    }

    public void updateCarMileage(ContentValues values) {
        HttpHelper.postJson(carMileageUrl, values);
        // getAsInteger returns null for a missing key, which fails when unboxed to int.
        int mileage = values.getAsInteger("mileage");
        AppState.carInfo.mileage = mileage;
        AppState.state.refreshCars = true;
        AppState.Refresh.maintenance = true;
    }

    public void deleteCar(ContentValues values) {
        HttpHelper.postJson(carDeleteUrl, values);
        // the current car deleted, the backend's new default (or none) becomes the current one
        if (values.getAsInteger("car_id") == AppState.Car.id) loadUserInfo();
        // These flags are raised whether or not the deleted car was the current one.
        AppState.state.refreshCars = true;
        AppState.state.refreshUserInfo = true;
        AppState.state.refreshCarLicense = true;
        AppState.state.refreshAppointments = true;
        AppState.state.refreshHome = true;
    }

    public void deleteAddress(ContentValues values) {
        HttpHelper.postJson(addressDeleteUrl, values);
        AppState.state.refreshAddress = true;
    }

    public void setDefaultAddress(ContentValues values) {
        HttpHelper.postJson(addressDefaultUrl, values);
        AppState.state.refreshAddress = true;
    }

    public JSONObject storeList(ContentValues values) {
        return HttpHelper.postJson(storeListUrl, values).optJSONObject("data");
    }

    public JSONObject storeInfo(ContentValues values) {
        JSONObject data = HttpHelper.postJson(storeInfoUrl, values).optJSONObject("data");
        JSONArray engineers = data.optJSONArray("Engineer_List");
        // The reply must contain Engineer_List. If several engineers have IsBind 1, the last one
        // wins. If none do, the stored employee id is left as it was.
        for (int i = 0; i < engineers.length(); i++) {
            JSONObject engineer = engineers.optJSONObject(i);
            if (engineer.optInt("IsBind") == 1) {
                AppState.selectionInfo.employeeId = engineer.optInt("Employee_ID", -1);
            }
        }
        return data;
    }

    public void bindStore(ContentValues values) {
        HttpHelper.postJson(userStoreBindUrl, values);
        // The store id comes from the request values, so store_id must be present and numeric.
        AppState.userInfo.storeId = values.getAsInteger("store_id");
        AppState.state.refreshHome = true;
        AppState.state.refreshStore = true;
    }

    public void changeCity(ContentValues values) {
        JSONObject data = HttpHelper.postJson(changeCityUrl, values).optJSONObject("data");
        // The city from the reply is applied through AppState.applyCity.
        AppState.applyCity(data);
    }

    public JSONObject redpackageList(ContentValues values) {
        return HttpHelper.postJson(redpackageListUrl, values).optJSONObject("data");
    }


    public void bindEngineer(ContentValues values) {
        HttpHelper.postJson(userEngineerBindUrl, values);
        // The user info is reloaded so Keeper_Info, and with it the selected engineer, reflects
        // the new binding.
        loadUserInfo();
        AppState.state.refreshEngineer = true;
    }

    public JSONObject conversationInfo(ContentValues values) {
        return HttpHelper.postJson(imConversationInfoUrl, values).optJSONObject("data");
    }

    public JSONObject addressInfo(ContentValues values) {
        return HttpHelper.postJson(addressInfoUrl, values).optJSONObject("data");
    }

    public JSONObject merchantPackageList(ContentValues values) {
        return HttpHelper.postJson(merchantPackageListUrl, values).optJSONObject("data");
    }

    public JSONObject userPackageList(ContentValues values) {
        return HttpHelper.postJson(userPackageListUrl, values).optJSONObject("data");
    }

    public JSONObject userPackageTrade(ContentValues values) {
        return HttpHelper.postJson(userPackageTradeUrl, values).optJSONObject("data");
    }

    /**
     * Returns the data object unchanged; no local state is touched.
     */
    public JSONObject merchantPackageInfo(ContentValues values) {
        return HttpHelper.postJson(merchantPackageInfoUrl, values).optJSONObject("data");
    }


}
