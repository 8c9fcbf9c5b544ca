package com.dalveria.utils;

import android.content.Intent;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONObject;

/**
 * The app's one global state. The screens reach the same values under several names: a lower-case
 * field (car, carInfo, city, ...) is an instance of the nested class whose fields are all static,
 * so AppState.carInfo.mileage and AppState.CarInfo.mileage are one variable, and Car extends
 * CarInfo, so AppState.Car.id is CarInfo.id too.
 */
public class AppState {
    public static boolean needReload;
    public static boolean needRefreshOrder;

    /** What the screens must reload after a change. */
    public static class State {
        public static boolean refreshAddress, refreshAppointments, refreshCarLicense, refreshCars, refreshCoupon,
                refreshEngineer, refreshHome, refreshMessages, refreshOrders, refreshPackages, refreshPhone,
                refreshProfile, refreshRedpacket, refreshRedpacketList, refreshStore, refreshUser, refreshUserInfo;

        /** After the user's data is reloaded every screen shows it anew. */
        public void refresh() {
            // Sets every State flag; a flag added to the declaration above must also be added
            // here.
            refreshAddress = refreshAppointments = refreshCarLicense = refreshCars = refreshCoupon = refreshEngineer
                    = refreshHome = refreshMessages = refreshOrders = refreshPackages = refreshPhone = refreshProfile
                    = refreshRedpacket = refreshRedpacketList = refreshStore = refreshUser = refreshUserInfo = true;
        }
    }

    public static class Flags {
        public static boolean needLogin, needRefresh, needRelogin, refreshOrder;
    }

    public static class Cache {
        public static boolean needReload;
    }

    public static class Refresh {
        public static boolean maintenance;
    }

    public static class Page {
        public static int current;
    }

    public static class ChatTarget {
        public static int id;
    }

    public static class Session {
        public static Intent loginIntent;
    }

    public static class UserInfo {
        public static int userId = -1, gender = -1, provinceId = -1, cityId = -1, countyId = -1, storeId = -1;
        public static String createDate = "", phone = "", nickname = "", avatar = "", provinceName = "", cityName = "",
                countyName = "", email = "", storeName = "", storePhone = "";
        public static double latitude, longitude;
    }

    /** The signed-in user: userId is "" until sign-in; storeId is the user's store (UserInfo.storeId). */
    public static class User extends UserInfo {
        /**
         * This String hides UserInfo's int userId: AppState.user.userId is the String, and
         * AppState.userInfo.userId is the int.
         */
        public static String userId = "";
        public static String id = "", alias = "", token = "";
    }

    public static class CarInfo {
        public static int id = -1, carId = -1, mileage;
        public static String brand = "", series = "", model = "", year = "", plate = "", displacement = "",
                gearbox = "", color = "", brandPhoto = "", carName = "", license = "";
    }

    public static class Car extends CarInfo {
    }

    public static class CityInfo {
        public static boolean flag;
        public static int cityId = -1;
        public static String cityName = "";
        public static double latitude, longitude;
    }

    public static class CouponSettings {
        public static boolean enabled;
        public static String shareUrl = "", shareTitle = "", shareText = "", shareImage = "";
        public static int shareCount, days, count;
        public static double amount;
    }

    public static class SelectionInfo {
        public static int employeeId = -1;
        public static String phone = "", photo = "", position = "", realName = "", introduction = "";
    }

    /** One dated reminder of the default car (year inspection, insurance, maintenance). */
    public static class Reminder {
        public JSONObject data = new JSONObject();

        public void parse(JSONObject object) {
            // A null object becomes an empty one, so data is not null after parse.
            data = object == null ? new JSONObject() : object;
        }
    }

    public static final State state = new State();
    /**
     * A Flags instance, so AppState.instance.refreshOrder is Flags.refreshOrder.
     */
    public static final Flags instance = new Flags();
    public static final Cache cache = new Cache();
    public static final Session session = new Session();
    public static final User user = new User();
    public static final UserInfo userInfo = new UserInfo();
    public static final Car car = new Car();
    /**
     * The same object as car; both names reach the same static fields.
     */
    public static final CarInfo carInfo = car;
    public static final CityInfo city = new CityInfo();
    public static final CityInfo cityInfo = city;
    public static final CouponSettings couponSettings = new CouponSettings();
    public static final SelectionInfo selectionInfo = new SelectionInfo();
    /**
     * Each Reminder keeps its own data, since that field is not static.
     */
    public static final Reminder yearInspection = new Reminder(), insurance = new Reminder(), maintenance = new Reminder();

    /** Makes the given car (as the server sends it) the current one; null clears it. */
    public static void applyCar(JSONObject car) {
        // A null car clears the current one: ids become -1, mileage 0 and every string empty.
        if (car == null) car = new JSONObject();
        // id and carId always get the same value here, as do plate and license below.
        CarInfo.id = CarInfo.carId = car.optInt("Car_ID", -1);
        CarInfo.mileage = car.optInt("Mileage");
        CarInfo.brand = car.optString("Brand_Name");
        CarInfo.series = car.optString("Series_Name");
        CarInfo.model = car.optString("Model_Name");
        CarInfo.year = car.optString("Year");
        CarInfo.plate = CarInfo.license = car.optString("License");
        CarInfo.displacement = car.optString("Displacement");
        CarInfo.gearbox = car.optString("Gearbox");
        CarInfo.color = car.optString("Color");
        CarInfo.brandPhoto = car.optString("Brand_Photo");
        CarInfo.carName = car.optString("Car_Name");
        // Marks the car screens for reload after every call, including a clear.
        state.refreshCars = true;
    }

    /** Makes the given city (as the server sends it) the current one. */
    public static void applyCity(JSONObject city) {
        // Unlike applyCar, a null city leaves the current city and its flag unchanged.
        if (city == null) return;
        // Set on every applied city; nothing in this class clears it.
        CityInfo.flag = true;
        CityInfo.cityId = city.optInt("City_ID", -1);
        CityInfo.cityName = city.optString("City_Name");
        // Missing coordinates become 0, which getLocation then returns as 0,0.
        CityInfo.latitude = city.optDouble("Latitude", 0);
        CityInfo.longitude = city.optDouble("Longitude", 0);
        state.refreshStore = true;
    }

    /**
     * Built from the current city's stored coordinates, not from the device position.
     */
    public static LatLng getLocation() {
        return new LatLng(CityInfo.latitude, CityInfo.longitude);
    }
}
