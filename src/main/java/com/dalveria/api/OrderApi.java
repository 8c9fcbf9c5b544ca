package com.dalveria.api;

import android.content.ContentValues;

import com.shenglian.utils.common.TagUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The backend facade the screens call (on a worker thread). Every accessor reaches the one instance;
 * calls that UserApi holds go through it, the others post to the same host. A flag other than "0"
 * throws a RuntimeException with the server's message, which the callers route to their error path.
 */
public class OrderApi {
    /**
     * The instance is created once when the class loads, and every accessor below returns this
     * same object.
     */
    private static final OrderApi instance = new OrderApi();

    /** A UserApi on the backend's address as the setting gives it now. */
    UserApi userApi() {
        return new UserApi();
    }

    static String url(String path) {
        // The path is appended to the UserApi host, e.g. "order/cancel" becomes host +
        // "/mobile/user/order/cancel".
        return UserApi.host() + "/mobile/user/" + path;
    }

    public static OrderApi getInstance() {
        return instance;
    }

    public static OrderApi instance() {
        return instance;
    }

    public static OrderApi account() {
        return instance;
    }

    public static OrderApi carService() {
        return instance;
    }

    public static OrderApi uploadService() {
        return instance;
    }

    public static OrderApi getQueryApi() {
        return instance;
    }

    public static OrderApi maintenance() {
        return instance;
    }

    public static OrderApi orderService() {
        return instance;
    }

    public static OrderApi packageService() {
        return instance;
    }

    public void updateMileage(ContentValues values) {
        userApi().updateCarMileage(values);
    }

    public void addCar(ContentValues values) {
        userApi().addCar(values);
    }

    /** The car brands to add a car from: Image_Url (base of the icons) and Brand_List (Letter, Name, Icon, Data: makes). */
    public JSONObject getBrands() {
        return HttpHelper.postJson(url("car_brand_list")).optJSONObject("data");
    }

    public void updateCarLicense(ContentValues values) {
        userApi().updateCarLicense(values);
    }

    /** Sends the values as a multipart form; a "file|NAME" key sends that file under NAME. */
    public JSONObject upload(String url, ContentValues values) {
        JSONObject result;
        try {
            result = TagUtils.toJson((Object) HttpHelper.sendMultipartRequest("post", url, values, true).body().string());
        } catch (java.io.IOException e) {
            // An I/O failure becomes a RuntimeException so callers only need one error path. A
            // null message becomes the text "null".
            throw new RuntimeException("" + e.getMessage());
        }
        // A body that does not parse as JSON gets this fixed message.
        if (result == null) throw new RuntimeException("错误的数据格式");
        // Anything but "0" fails, including a missing flag, which reads as "". The message is "msg
        // (flag)", e.g. "msg (3)".
        if (!result.optString("flag").equals("0")) throw new RuntimeException(result.optString("msg") + " (" + result.optString("flag") + ")");
        // This can be null when the response has no data object.
        return result.optJSONObject("data");
    }

    public JSONObject submitPay(ContentValues values) {
        return userApi().addMaintenanceOrder(values);
    }

    public JSONObject queryMaintenance(ContentValues values) {
        return HttpHelper.postJson(url("order/maintenance_query"), values).optJSONObject("data");
    }

    public JSONArray queryMerchandise(ContentValues values) {
        return HttpHelper.postJson(url("order/merchandise_list"), values).optJSONArray("data");
    }

    public JSONObject updateDefaultMerchandise(ContentValues values) {
        return HttpHelper.postJson(url("order/merchandise_default"), values).optJSONObject("data");
    }

    public void cancelOrder(ContentValues values) {
        HttpHelper.postJson(url("order/cancel"), values);
        // The order manager refreshes only after the post returns, so the order lists pick up the
        // change.
        OrderManager.getInstance().refresh();
    }

    public void evaluateOrder(ContentValues values) {
        HttpHelper.postJson(url("order/comment"), values);
        OrderManager.getInstance().refresh();
    }

    public void addComment(ContentValues values) {
        // A comment goes through the same request as an evaluation.
        evaluateOrder(values);
    }

    public JSONObject getOrderInfo(ContentValues values) {
        return userApi().sorderInfo(values);
    }

    public JSONObject getConversation(ContentValues values) {
        return userApi().conversationInfo(values);
    }

    public JSONObject queryStores(ContentValues values) {
        return userApi().storeList(values);
    }

    public JSONObject getStoreService(ContentValues values) {
        return HttpHelper.postJson(url("store_service_info"), values).optJSONObject("data");
    }

    public JSONObject addServiceOrder(ContentValues values) {
        return userApi().addServiceOrder(values);
    }

    public JSONArray getCars() {
        return userApi().carList();
    }

    public JSONArray getItems(ContentValues values) {
        return HttpHelper.postJson(url("maintenance/item_list"), values).optJSONArray("data");
    }

    public JSONObject getPackageOrder(ContentValues values) {
        return userApi().userPackageInfo(values);
    }

    public JSONObject getOrderReport(ContentValues values) {
        return HttpHelper.postJson(url("order/report"), values).optJSONObject("data");
    }
}
