package cloud.app;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the app's backend: a small HTTP server on 127.0.0.1 that answers the form POSTs of
 * UserApi and OrderApi (paths under /mobile/user/) with {flag, msg, data}, from the user, cars,
 * addresses, stores, orders, coupons, maintenance items and merchandise it keeps in memory, and
 * serves their pictures as PNGs under /img/, an uploaded avatar as it came. Orders are priced from what is sent and answered with the
 * pay config of the pay type asked; the payment stand-ins' notice (pay_notify) marks them paid. A request it cannot serve (unknown id, missing value,
 * unknown path) is answered with flag "1" and the reason in msg. Start it, then point the app at it
 * with the system property "dalveria.api.host" = {@link #baseUrl()}.
 */
public class BackendServer implements Closeable {
    /** One request as the server got it: its path under /mobile/user/ and its form values. */
    public static class Request {
        public final String path;
        public final Map<String, String> form;

        Request(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
        }
    }

    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    public final JSONObject user = new JSONObject();
    /** The stored user's password, checked by login. */
    public String password = "secret-1";
    public final JSONArray cars = new JSONArray(), addresses = new JSONArray(), stores = new JSONArray(),
            orders = new JSONArray(), coupons = new JSONArray(), items = new JSONArray(), merchandise = new JSONArray(),
            messages = new JSONArray(), packages = new JSONArray(), brands = new JSONArray(), cities = new JSONArray();
    /** The uploaded pictures by their path under /img/. */
    private final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    private final HttpServer server;
    private int nextId = 100;

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/mobile/user/", this::answer);
        server.createContext("/img/", this::image);
        seed();
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    /** The coupon a user gets, unused. */
    static JSONObject coupon(int id) {
        return o("ID", id, "Name", "Coupon", "Price", 10, "Expire", "2030-01-01", "Status", 0);
    }

    private void seed() {
        put(user, "User_ID", 1, "Create_Date", "2016-03-01", "Phone", "13800000001", "NickName", "Driver", "Avatar",
                img("avatar"), "Gender", 1, "Province_ID", 11, "Province_Name", "P", "City_ID", 1101, "City_Name", "C",
                "County_ID", 110101, "County_Name", "D", "Email", "", "Latitude", 39.9, "Longitude", 116.4,
                "Store_ID", 1, "Default_Car_ID", 1);
        cars.put(car(1, "Brand A", "Line A", "2014", "A12345", 32000));
        cars.put(car(2, "Brand B", "Line B", "2012", "B54321", 81000));
        for (int i = 1; i <= 12; i++) {
            JSONArray engineers = new JSONArray().put(o("Employee_ID", i * 10, "RealName", "E" + i, "IsBind", i == 1 ? 1 : 0,
                    "Phone", "1390000" + (1000 + i), "Photo", img("engineer" + i), "Position", "", "Introduction", ""));
            stores.put(o("Store_ID", i, "Store_Name", "Store " + i, "Phone", "0100000" + (1000 + i), "Address", "Road " + i,
                    "Photo", img("store" + i), "Business_Time", "08:00-18:00", "Distance_Text", i + " km",
                    "Service_Grade", 1 << (i - 1) % 6, "Service_Grade_Name", new JSONArray().put("Grade " + (1 << (i - 1) % 6)),
                    "Total_Count", 10 * i, "Description", "",
                    "Latitude", 39.9 + i / 100.0, "Longitude", 116.4, "Engineer_List", engineers,
                    "Service_List", new JSONArray().put(o("Service_ID", i * 100 + 1, "Service_Name", "Wash", "Price", 30,
                            "Price_Range", "", "Price_Type", 1, "Currency", "40"))));
        }
        // the user's store has a second engineer
        stores.optJSONObject(0).optJSONArray("Engineer_List").put(o("Employee_ID", 11, "RealName", "E11", "IsBind", 0,
                "Phone", "13900001011", "Photo", img("engineer11"), "Position", "", "Introduction", ""));
        addresses.put(o("Consignee_ID", 1, "Name", "Driver", "Phone", "13800000001", "Province_ID", 11, "Province_Name",
                "P", "City_ID", 1101, "City_Name", "C", "County_ID", 110101, "County_Name", "D", "Address", "Road 1",
                "IsDefault", 1));
        for (int i = 1; i <= 4; i++) {
            merchandise.put(o("Merchandise_ID", i, "Merchandise_Name", "Oil " + i, "Maintenance_ID", i <= 2 ? 1 : 2,
                    "Price", 50.0 * i, "Stock", new JSONArray().put(o("ID", i, "Quantity", 4, "Price", 50.0 * i)),
                    "Unit", "L", "Quantity", 4, "Photo", img("merchandise" + i)));
            items.put(o("Maintenance_ID", i, "Maintenance_Name", "Item " + i, "Service", i > 2 ? 1 : 0, "Amt", 20.0 * i,
                    "Icon", img("item" + i), "Unit", "L", "Mileage", 5000 * i, "Default", i % 2, "Quantity", 1));
        }
        for (String letter : new String[]{"A", "B", "C"})
            for (int i = 1; i <= 2; i++) {
                JSONArray makes = new JSONArray();
                for (int m = 1; m <= 2; m++)
                    makes.put(o("Name", "Line " + letter + i + m, "Model_ID", (letter.charAt(0) - 'A' + 1) * 100 + i * 10 + m, "Year", 2014 + m));
                brands.put(o("Letter", letter, "Name", "Brand " + letter + i, "Icon", "brand" + letter + i + ".png", "Data", makes));
            }
        cities.put(o("City_ID", 1101, "City_Name", "北京市", "Latitude", 39.904, "Longitude", 116.407))
                .put(o("City_ID", 4401, "City_Name", "广州市", "Latitude", 23.129, "Longitude", 113.264))
                .put(o("City_ID", 4403, "City_Name", "深圳市", "Latitude", 22.543, "Longitude", 114.058));
        coupons.put(coupon(1));
        messages.put(o("Message_ID", 1, "Title", "Welcome", "Content", "", "Status", 1, "Create_Date", "2016-03-01"));
        packages.put(o("Package_ID", 1, "Package_Name", "Card", "Package_Amt", 300, "Item_List",
                new JSONArray().put(o("Item_Name", "Wash", "Count", 10, "Price", 30))));
    }

    private static void put(JSONObject target, Object... kv) {
        JSONObject from = o(kv);
        for (java.util.Iterator<String> it = from.keys(); it.hasNext(); ) {
            String k = it.next();
            try {
                target.put(k, from.get(k));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    private String img(String name) {
        return baseUrl() + "/img/" + name + ".png";
    }

    private JSONObject car(int id, String brand, String line, String year, String license, int mileage) {
        return o("Car_ID", id, "Brand_Name", brand, "Series_Name", line, "Line_Name", line, "Model_Name", line + " 1.6",
                "Year", year, "ProductionYear", year, "License", license, "PlateNo", license, "Displacement", "1.6L",
                "Gearbox", "AT", "Structure", "", "Color", "", "Mileage", mileage, "Brand_Photo", img("brand" + id),
                "Car_Name", brand + " " + line);
    }

    /** The vehicle report: each system, then its checks. */
    static final String[][] REPORT = {
            {"SystemDrive", "Tire_LeftFront", "Tire_RightFront", "Tire_LeftEnd", "Tire_RightEnd", "Valve_LeftFront",
                    "Valve_RightFront", "Valve_LeftEnd", "Valve_RightEnd", "TirePressure_LeftFront",
                    "TirePressure_RightFront", "TirePressure_LeftEnd", "TirePressure_RightEnd"},
            {"SystemLighting", "MarkerLight_LeftFront", "MarkerLight_RightFront", "MarkerLight_LeftEnd",
                    "MarkerLight_RightEnd", "FogLight_LeftFront", "FogLight_RightFront", "FogLight_LeftEnd", "FogLight_RightEnd",
                    "TurnLight_LeftFront", "TurnLight_RightFront", "TurnLight_LeftEnd", "TurnLight_RightEnd",
                    "WarnLight_LeftFront", "WarnLight_RightFront", "WarnLight_LeftEnd", "WarnLight_RightEnd",
                    "BreakLight_LeftEnd", "BreakLight_RightEnd", "NearLight_LeftFront", "NearLight_RightFront",
                    "FarLight_LeftFront", "FarLight_RightFront", "LicenseLights", "ReversingLights"},
            {"SystemDynamic", "LubricationSystem", "EngineCoolantFreezingPoint", "EngineCoolantLevel", "EngineCoolantLeak",
                    "AttachmentBeltAging", "FuelSystemLeak"},
            {"SystemBrake", "BreakFluidWater", "BreakPadsFray_Front", "BreakPadsFray_End", "BreakDiskNonFlat_LeftFront",
                    "BreakDiskNonFlat_RightFront", "BreakDiskNonFlat_LeftEnd", "BreakDiskNonFlat_RightEnd"},
            {"SystemAirConditioning", "CoolingSystem", "HeatingSystem", "PeculiarSmell"},
            {"SystemCleaning", "Wiper_Front", "Wiper_End", "HeadlightCleaning", "WindshieldWasherFluidLevel"},
            {"SystemChassis", "ExhaustSystem", "SteeringTieRodEnd", "ControlArm", "Stabilizer", "ShockAbsorber",
                    "ConnectingRod"},
            {"SystemElectric", "Speaker", "Sound", "Meter", "Skylights", "SeatBelts", "OutsideMirrors", "CigarLighter"}};

    /** Thrown by a handler to answer flag "1" with the message. */
    static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject e = list.optJSONObject(i);
            if (e != null && e.optString(key).equals(value)) return e;
        }
        throw new Refused(key + " " + value + " not found");
    }

    private static String need(Map<String, String> form, String key) {
        String v = form.get(key);
        if (v == null || v.isEmpty()) throw new Refused(key + " missing");
        return v;
    }

    private static void remove(JSONArray list, JSONObject e) {
        for (int i = 0; i < list.length(); i++) if (list.opt(i) == e) list.remove(i);
    }

    private JSONObject defaultCar() {
        JSONArray list = cars;
        for (int i = 0; i < list.length(); i++)
            if (list.optJSONObject(i).optInt("Car_ID") == user.optInt("Default_Car_ID")) return list.optJSONObject(i);
        return null;
    }

    private JSONObject page(JSONArray all, Map<String, String> form) {
        int start = Math.max(0, parseInt(form.get("iDisplayStart"), 0));
        int length = parseInt(form.get("iDisplayLength"), 10);
        JSONArray rows = new JSONArray();
        for (int i = start; i < Math.min(all.length(), start + length); i++) rows.put(all.opt(i));
        return o("iTotalRecords", all.length(), "sMaxCode", String.valueOf(all.length()), "aaData", rows);
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return dflt;
        }
    }

    /**
     * An order as sent: its car, the phone given, the store of mode 1 (mode_id, else store_id, else the user's) or
     * the address of mode 2, and its items priced as bought less the coupons picked (redpackage_list), which are
     * used up. A sent order_id updates that order while it is unpaid, freeing the coupons it held.
     */
    private JSONObject newOrder(Map<String, String> form, String kind) throws JSONException {
        String again = form.get("order_id");
        JSONObject order = again == null || again.isEmpty() ? null : find(orders, "Order_ID", again);
        if (order != null && order.optJSONObject("Status").optInt("Value") != 3)
            throw new Refused("order " + again + " is not unpaid");
        JSONObject car = form.containsKey("car_id") ? find(cars, "Car_ID", form.get("car_id")) : defaultCar();
        int mode = parseInt(form.get("mode"), 1), modeId = parseInt(form.get("mode_id"), 0);
        JSONObject store = find(stores, "Store_ID", mode == 1 && modeId > 0 ? String.valueOf(modeId)
                : form.containsKey("store_id") ? form.get("store_id") : String.valueOf(user.optInt("Store_ID")));
        JSONObject address = mode == 2 ? find(addresses, "Consignee_ID", need(form, "mode_id")) : null;
        JSONArray list = new JSONArray(), lines = new JSONArray();
        double total = 0;
        try {
            if (form.containsKey("maintenance_list")) list = new JSONArray(form.get("maintenance_list"));
        } catch (JSONException e) {
            throw new Refused("maintenance_list is not a JSON array");
        }
        for (int i = 0; i < list.length(); i++) {
            // each picked item as the order shows it; picked merchandise is priced by the stock counts bought
            JSONObject pick = list.optJSONObject(i), item = find(items, "Maintenance_ID", pick.optString("Maintenance_ID"));
            JSONObject line = o("Maintenance_ID", item.optInt("Maintenance_ID"), "Maintenance_Name",
                    item.optString("Maintenance_Name"), "Icon", item.optString("Icon"), "Service", item.optInt("Service"),
                    "Service_Amt", item.optDouble("Amt"), "Total_Amt", item.optDouble("Amt"));
            if (item.optInt("Service") == 0 && pick.has("Merchandise_ID")) {
                JSONObject m = find(merchandise, "Merchandise_ID", pick.optString("Merchandise_ID"));
                JSONArray bought = pick.optJSONArray("Merchandise_Stock"), stock = new JSONArray();
                int count = 0;
                for (int j = 0; bought != null && j < bought.length(); j++) {
                    count += bought.optJSONObject(j).optInt("Count");
                    stock.put(o("Quantity", m.optInt("Quantity"), "Count", bought.optJSONObject(j).optInt("Count"),
                            "Unit", m.optString("Unit")));
                }
                if (count <= 0) throw new Refused("Merchandise_Stock missing");
                put(line, "Merchandise_Name", m.optString("Merchandise_Name"), "Merchandise_Amt", m.optDouble("Price") * count,
                        "Merchandise_Stock", stock, "Total_Amt", item.optDouble("Amt") + m.optDouble("Price") * count);
            }
            total += line.optDouble("Total_Amt");
            lines.put(line);
        }
        String held = order == null ? "" : "," + order.optString("Red_Package_IDs") + ",";
        String picked = form.containsKey("redpackage_list") ? form.get("redpackage_list") : "";
        for (String id : picked.split(",")) {
            if (id.isEmpty()) continue;
            JSONObject coupon = find(coupons, "ID", id);
            if (coupon.optInt("Status") != 0 && !held.contains("," + id + ",")) throw new Refused("coupon " + id + " is used");
            total -= coupon.optDouble("Price");
        }
        for (String id : held.split(",")) if (!id.isEmpty()) find(coupons, "ID", id).put("Status", 0);
        for (String id : picked.split(",")) if (!id.isEmpty()) find(coupons, "ID", id).put("Status", 1);
        if (order == null) {
            String id = String.valueOf(nextId++);
            // Status.Value: 3 unpaid, 5 paid, 2 cancelled, 9 to evaluate, 1 complete; Comment_Status 1 open, 0 commented
            order = o("Order_ID", id, "Order_No", id, "Kind", kind, "Status", o("Value", 3, "Text", "Unpaid"),
                    "Create_Date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "Comment_Status", 1);
            orders.put(order);
        }
        put(order, "Total_Amt", total, "Maintenance", lines, "Red_Package_IDs", picked, "Store_ID", store.optInt("Store_ID"),
                "Store_Name", store.optString("Store_Name"), "User_Phone", form.containsKey("phone") ? form.get("phone")
                        : user.optString("Phone"), "Maintenance_Mode", mode, "Maintenance_Mode_ID", modeId);
        if (address != null) put(order, "Consignee_Name", address.optString("Name"), "Consignee_Phone",
                address.optString("Phone"), "Consignee_Address", address.optString("Province_Name")
                        + address.optString("City_Name") + address.optString("County_Name") + address.optString("Address"));
        if (car != null) put(order, "Car_ID", car.optInt("Car_ID"), "Brand_Name", car.optString("Brand_Name"),
                "Brand_Photo", car.optString("Brand_Photo"), "Line_Name", car.optString("Line_Name"), "ProductionYear",
                car.optString("ProductionYear"), "Displacement", car.optString("Displacement"), "Gearbox",
                car.optString("Gearbox"), "License", car.optString("License"), "PlateNo", car.optString("PlateNo"),
                "Car_Name", car.optString("Car_Name"), "Mileage", parseInt(form.get("mileage"), car.optInt("Mileage")));
        return order;
    }

    /**
     * The payment of the order by the pay_type sent: 2 Alipay's order string, else a WeChat prepay. Each names
     * the notice address (pay_notify) that the payment server calls once the order is paid.
     */
    private JSONObject payConfig(Map<String, String> f, JSONObject order) {
        String id = order.optString("Order_ID"), notify = baseUrl() + "/mobile/user/pay_notify";
        if (parseInt(f.get("pay_type"), 1) == 2)
            return o("orderInfo", "partner=\"2088\"&out_trade_no=\"" + id + "\"&subject=\"" + order.optString("Kind")
                    + "\"&total_fee=\"" + order.optDouble("Total_Amt") + "\"&notify_url=\"" + notify
                    + "\"&service=\"mobile.securitypay.pay\"&sign=\"\"");
        WXAPIFactory.unifiedOrder("prepay-" + id, id, notify);
        return o("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1", "prepayid", "prepay-" + id, "noncestr",
                Long.toHexString(System.nanoTime()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "sign", "");
    }

    /** A package order's stages: unpaid it is just created; paid it is through the cashier. */
    private static JSONObject stages(boolean paid) {
        String[] names = {"Create", "Task", "Merchandise", "Construction", "Completion", "Clearing", "Cash", "Factory"};
        JSONObject status = new JSONObject();
        for (int i = 0; i < names.length; i++)
            put(status, names[i], paid && i < 7 ? o("Complete", true) : i == (paid ? 7 : 0) ? o("Current", true) : new JSONObject());
        return status;
    }

    /** The orders that are bookings, or those that are not. */
    private JSONArray bookings(boolean booked) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < orders.length(); i++)
            if (orders.optJSONObject(i).optString("Kind").equals("appointment") == booked) list.put(orders.opt(i));
        return list;
    }

    /** The answer's data for one request; throws Refused to answer an error flag. */
    private Object handle(String path, Map<String, String> f) throws JSONException {
        switch (path) {
            case "login":
                if (!need(f, "phone").equals(user.optString("Phone")) || !need(f, "password").equals(password))
                    throw new Refused("wrong phone or password");
                return o("User_ID", user.optInt("User_ID"), "Token", "token-" + nextId++);
            case "info": {
                JSONObject data = new JSONObject(user.toString());
                JSONObject car = defaultCar();
                JSONObject current = car == null ? new JSONObject() : new JSONObject(car.toString());
                current.put("YearInspection", o("Date", "2017-03-01")).put("Insurance", o("Date", "2017-05-01"))
                        .put("Maintenance", o("Mileage", current.optInt("Mileage") + 5000));
                data.put("", current);
                JSONObject store = find(stores, "Store_ID", String.valueOf(user.optInt("Store_ID")));
                JSONArray engineers = store.optJSONArray("Engineer_List");
                for (int i = 0; i < engineers.length(); i++)
                    if (engineers.optJSONObject(i).optInt("IsBind") == 1) data.put("Keeper_Info", engineers.optJSONObject(i));
                if (!data.has("Keeper_Info")) data.put("Keeper_Info", new JSONObject());
                return data;
            }
            case "main": {
                JSONObject store = find(stores, "Store_ID", String.valueOf(user.optInt("Store_ID")));
                return o("Store", store, "Car", defaultCar() == null ? new JSONObject() : defaultCar());
            }
            case "upload_avatar": {
                // the file part's bytes are served at the new avatar's address
                byte[] picture = need(f, "Filedata").getBytes(StandardCharsets.ISO_8859_1);
                user.put("Avatar", img("avatar" + nextId++));
                uploads.put(user.optString("Avatar").substring(baseUrl().length()), picture);
                return o("Avatar", user.optString("Avatar"));
            }
            case "store_list_frequented": {
                // the bound store, then the stores of the user's orders, each once
                java.util.Set<String> ids = new java.util.LinkedHashSet<>(Collections.singleton(user.optString("Store_ID")));
                for (int i = 0; i < orders.length(); i++)
                    if (orders.optJSONObject(i).has("Store_ID")) ids.add(orders.optJSONObject(i).optString("Store_ID"));
                JSONArray list = new JSONArray();
                for (String id : ids) list.put(find(stores, "Store_ID", id));
                return page(list, f);
            }
            case "change_phone":
                user.put("Phone", need(f, "phone"));
                return null;
            case "change_nickname":
                user.put("NickName", need(f, "nickname"));
                return null;
            case "change_gender":
                user.put("Gender", parseInt(need(f, "gender"), -1));
                return null;
            case "message_list":
                return page(messages, f);
            case "message_info":
                return find(messages, "Message_ID", need(f, "message_id"));
            case "message_read":
                find(messages, "Message_ID", need(f, "message_id")).put("Status", 2);
                return null;
            case "car_list":
                return cars;
            case "car_brand_list":
                return o("Image_Url", baseUrl() + "/img/", "Brand_List", brands);
            case "car_add": {
                JSONObject brand = null, make = null;
                for (int i = 0; make == null && i < brands.length(); i++) {
                    brand = brands.optJSONObject(i);
                    JSONArray makes = brand.optJSONArray("Data");
                    for (int m = 0; m < makes.length(); m++)
                        if (makes.optJSONObject(m).optString("Model_ID").equals(need(f, "model_id"))) make = makes.optJSONObject(m);
                }
                if (make == null) throw new Refused("model_id " + f.get("model_id") + " not found");
                JSONObject car = car(nextId++, brand.optString("Name"), make.optString("Name"),
                        need(f, "year"), need(f, "license"), 0);
                cars.put(car);
                user.put("Default_Car_ID", car.optInt("Car_ID"));
                return car;
            }
            case "car_default":
                user.put("Default_Car_ID", find(cars, "Car_ID", need(f, "car_id")).optInt("Car_ID"));
                return null;
            case "car_license": {
                JSONObject car = find(cars, "Car_ID", need(f, "car_id"));
                car.put("License", need(f, "license")).put("PlateNo", f.get("license"));
                return null;
            }
            case "car_mileage":
                find(cars, "Car_ID", need(f, "car_id")).put("Mileage", parseInt(need(f, "mileage"), 0));
                return null;
            case "car_delete":
                remove(cars, find(cars, "Car_ID", need(f, "car_id")));
                // the default car deleted, the first car left becomes the default
                if (defaultCar() == null && cars.length() > 0) user.put("Default_Car_ID", cars.optJSONObject(0).optInt("Car_ID"));
                return null;
            case "address_list":
                return addresses;
            case "address_info":
                return find(addresses, "Consignee_ID", need(f, "consignee_id"));
            case "address_edit": {
                JSONObject a = f.containsKey("consignee_id") && !"0".equals(f.get("consignee_id"))
                        ? find(addresses, "Consignee_ID", f.get("consignee_id")) : o("Consignee_ID", nextId++);
                for (String k : new String[]{"name", "phone", "province_id", "province_name", "city_id", "city_name",
                        "county_id", "county_name", "address"})
                    if (f.containsKey(k)) a.put(k.substring(0, 1).toUpperCase() + k.substring(1).replace("_id", "_ID")
                            .replace("_name", "_Name"), f.get(k));
                if (a.opt("IsDefault") == null) addresses.put(a.put("IsDefault", 0));
                return a;
            }
            case "address_delete":
                remove(addresses, find(addresses, "Consignee_ID", need(f, "consignee_id")));
                return null;
            case "address_default": {
                JSONObject a = find(addresses, "Consignee_ID", need(f, "consignee_id"));
                for (int i = 0; i < addresses.length(); i++) addresses.optJSONObject(i).put("IsDefault", 0);
                a.put("IsDefault", 1);
                return null;
            }
            case "store_list": {
                String keyword = f.containsKey("keyword") ? f.get("keyword") : "";
                JSONArray hits = new JSONArray();
                for (int i = 0; i < stores.length(); i++)
                    if (stores.optJSONObject(i).optString("Store_Name").contains(keyword) && (parseInt(f.get("service_grade"), -1) <= 0
                            || (stores.optJSONObject(i).optInt("Service_Grade") & parseInt(f.get("service_grade"), -1)) != 0)) hits.put(stores.opt(i));
                return page(hits, f);
            }
            case "store_service_info":
                return storeService(need(f, "service_id"));
            case "store_info":
                return find(stores, "Store_ID", need(f, "store_id"));
            case "user_store_bind":
                user.put("Store_ID", find(stores, "Store_ID", need(f, "store_id")).optInt("Store_ID"));
                return null;
            case "change_city": {
                JSONObject city = find(cities, "City_ID", need(f, "city_id"));
                put(user, "City_ID", city.optInt("City_ID"), "City_Name", city.optString("City_Name"),
                        "Latitude", city.optDouble("Latitude"), "Longitude", city.optDouble("Longitude"));
                return city;
            }
            case "redpackage_info": {
                // the share invites to the coupon the sharing user got: its name and value, and how long it lasts
                JSONObject c = coupon(0);
                return o("Flag", 0, "Share_Url", baseUrl() + "/share", "Share_Title", user.optString("NickName") + " "
                        + c.optString("Name") + " " + c.optInt("Price"), "Share_Text", c.optString("Expire"),
                        "Share_Image", img("share"), "Share_Count", 0, "Days", 30, "", c.optDouble("Price"), "Count", coupons.length());
            }
            case "redpackage_get": {
                JSONObject c = coupon(nextId++);
                coupons.put(c);
                return c;
            }
            case "redpackage_list":
                return page(coupons, f);
            case "my":
                return o("Cars", cars.length(), "Orders", orders.length(), "Coupons", coupons.length());
            case "user_engineer_bind": {
                String id = need(f, "employee_id");
                JSONArray engineers = find(stores, "Store_ID", String.valueOf(user.optInt("Store_ID"))).optJSONArray("Engineer_List");
                find(engineers, "Employee_ID", id);
                for (int i = 0; i < engineers.length(); i++)
                    engineers.optJSONObject(i).put("IsBind", engineers.optJSONObject(i).optString("Employee_ID").equals(id) ? 1 : 0);
                return null;
            }
            case "im/conversation_info":
                return o("ObjectID", "conv-" + need(f, "type") + "-" + need(f, "objectid"));
            case "im/conversation_list": {
                // one conversation with each engineer of the user's store
                JSONArray engineers = find(stores, "Store_ID", String.valueOf(user.optInt("Store_ID"))).optJSONArray("Engineer_List");
                JSONArray list = new JSONArray();
                for (int i = 0; i < engineers.length(); i++)
                    list.put(o("Type", 3, "ObjectID", engineers.optJSONObject(i).optString("Employee_ID"),
                            "Name", engineers.optJSONObject(i).optString("RealName")));
                return list;
            }
            case "package/merchant_package_list":
                return page(packages, f);
            case "package/user_package_list":
            case "package/user_package_trade": {
                // the user's cards are the paid package orders; the trades are those and the orders cards paid items of
                JSONArray list = new JSONArray();
                for (int i = 0; i < orders.length(); i++) {
                    JSONObject order = orders.optJSONObject(i);
                    if (order.optString("Kind").equals("package") && order.optBoolean("Paid")
                            || path.endsWith("trade") && order.has("Package_List")) list.put(order);
                }
                return page(list, f);
            }
            case "package/merchant_package_info":
                return find(packages, "Package_ID", need(f, "package_id"));
            case "package/buy": {
                JSONObject card = find(packages, "Package_ID", need(f, "package_id"));
                JSONArray lines = new JSONArray(), cardItems = card.optJSONArray("Item_List");
                for (int i = 0; i < cardItems.length(); i++)
                    lines.put(o("Item_Name", cardItems.optJSONObject(i).optString("Item_Name"), "Service_RealAmt",
                            cardItems.optJSONObject(i).optDouble("Price") * cardItems.optJSONObject(i).optInt("Count"),
                            "Settlement_Type", 1));
                double amt = card.optDouble("Package_Amt");
                JSONObject order = newOrder(f, "package");
                put(order, "Package_ID", card.optInt("Package_ID"), "Package_Name", card.optString("Package_Name"),
                        "Item_List", lines, "Status", stages(false), "Order_Amt", amt, "Total_Amt", amt, "Package_Amt", 0,
                        "Balance_Amt", 0, "Left_Amt", amt);
                return o("Order_ID", order.optString("Order_ID"), "Order_No", order.optString("Order_No"),
                        "Pay_Config", payConfig(f, order));
            }
            case "package/user_package_info":
                return find(orders, "Order_No", need(f, "order_no"));
            case "sorder/appointment_add": {
                JSONObject service = storeService(need(f, "service_id"));
                return newOrder(f, "appointment").put("Service_ID", service.optInt("Service_ID"))
                        .put("Service_Name", service.optString("Service_Name"));
            }
            case "sorder/appointment_list":
                return page(bookings(true), f);
            case "sorder/list":
                return page(bookings(false), f);
            case "pay_notify": {
                // the payment server's notice: the order is paid
                JSONObject order = find(orders, "Order_ID", need(f, "out_trade_no")).put("Paid", true);
                if (order.optString("Kind").equals("package")) order.put("Status", stages(true)).put("Left_Amt", 0);
                else order.optJSONObject("Status").put("Value", 5).put("Text", "Paid");
                return null;
            }
            case "sorder/info":
                return find(orders, "Order_ID", need(f, "order_id"));
            case "order/service_add": {
                JSONObject service = storeService(need(f, "service_id"));
                JSONObject order = newOrder(f, "service").put("Total_Amt", service.optDouble("Price"))
                        .put("Service_Name", service.optString("Service_Name")).put("Store_ID", service.optInt("Store_ID"))
                        .put("Store_Name", service.optString("Store_Name"));
                return o("Order_ID", order.optString("Order_ID"), "Pay_Config", payConfig(f, order));
            }
            case "order/maintenance_add": {
                need(f, "maintenance_list");
                JSONObject order = newOrder(f, "maintenance");
                return o("Order_ID", order.optString("Order_ID"), "Pay_Config", payConfig(f, order));
            }
            case "order/maintenance_query": {
                // due (Default 1) are the items whose interval divides the next service point after the car's
                // mileage (the one asked, else the car's), or for a resubmitted order the items it holds
                JSONObject car = parseInt(f.get("car_id"), 0) > 0 ? find(cars, "Car_ID", f.get("car_id")) : defaultCar();
                int mileage = parseInt(f.get("mileage"), -1) > 0 ? parseInt(f.get("mileage"), -1) : car == null ? 0 : car.optInt("Mileage");
                int step = Integer.MAX_VALUE;
                for (int i = 0; i < items.length(); i++) step = Math.min(step, items.optJSONObject(i).optInt("Mileage"));
                int next = (mileage / step + 1) * step;
                JSONObject again = f.containsKey("order_id") && !f.get("order_id").isEmpty() ? find(orders, "Order_ID", f.get("order_id")) : null;
                String held = again == null ? "" : again.optJSONArray("Maintenance").toString();
                JSONArray list = new JSONArray(), usable = new JSONArray();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = new JSONObject(items.optJSONObject(i).toString());
                    JSONObject m = firstMerchandise(item.optInt("Maintenance_ID"));
                    if (m != null) item.put("Default_Merchandise_ID", m.optInt("Merchandise_ID"))
                            .put("Default_Merchandise_Name", m.optString("Merchandise_Name"))
                            .put("Default_Merchandise_Amt", m.optDouble("Price")).put("Default_Photo", m.optString("Photo"))
                            .put("Default_Merchandise_Stock", stock(m, 1));
                    boolean due = again == null ? next % item.optInt("Mileage") == 0
                            : held.contains("\"Maintenance_ID\":" + item.optInt("Maintenance_ID") + ",");
                    list.put(item.put("Checked", 1).put("Default", due ? 1 : 0));
                }
                String mine = again == null ? "," : "," + again.optString("Red_Package_IDs") + ",";
                for (int i = 0; i < coupons.length(); i++)
                    if (coupons.optJSONObject(i).optInt("Status") == 0 || mine.contains("," + coupons.optJSONObject(i).optString("ID") + ","))
                        usable.put(coupons.opt(i));
                return o("Maintenance_List", list, "Red_Package", usable, "Mode", mode(f), "ActivityTips", "",
                        "PayTips", "", "Phone", user.optString("Phone"));
            }
            case "order/merchandise_list": {
                JSONArray list = new JSONArray();
                for (int i = 0; i < merchandise.length(); i++)
                    if (merchandise.optJSONObject(i).optString("Maintenance_ID").equals(need(f, "maintenance_id"))) list.put(merchandise.opt(i));
                return list;
            }
            case "order/merchandise_default": {
                JSONObject m = find(merchandise, "Merchandise_ID", need(f, "merchandise_id"));
                int quantity = parseInt(need(f, "quantity"), 0);
                return o("Merchandise_ID", m.optInt("Merchandise_ID"), "Merchandise_Name", m.optString("Merchandise_Name"),
                        "Merchandise_Amt", m.optDouble("Price") * quantity, "Merchandise_Stock", stock(m, quantity),
                        "Photo", m.optString("Photo"), "Quantity", quantity);
            }
            case "order/cancel": {
                JSONObject order = find(orders, "Order_ID", need(f, "order_id"));
                JSONObject status = order.optJSONObject("Status");
                // a maintenance order can be cancelled while unpaid; a package order (stages) until it is cancelled
                int value = status == null ? 0 : status.optInt("Value", 3);
                if (order.optBoolean("Cancelled") || value != 3 && value != 4 && value != 31 && value != 32)
                    throw new Refused("order " + f.get("order_id") + " cannot be cancelled");
                order.put("Cancelled", true);
                if (status.has("Value")) status.put("Value", 2).put("Text", "Cancelled");
                return null;
            }
            case "order/comment": {
                JSONObject order = find(orders, "Order_ID", need(f, "order_id"));
                if (order.optInt("Comment_Status") != 1) throw new Refused("order " + f.get("order_id") + " is commented");
                order.put("Comment_Status", 0).put("Comment_Appraisal", parseInt(need(f, "appraisal"), 0))
                        .put("Comment_Content", f.get("content"));
                JSONObject status = order.optJSONObject("Status");
                if (status != null && status.optInt("Value") == 9) status.put("Value", 1).put("Text", "Complete");
                return null;
            }
            case "order/report": {
                // every check of the vehicle report; those the order names in Report_Exceptions failed
                JSONObject order = find(orders, "Order_ID", need(f, "order_id"));
                String faults = String.valueOf(order.optJSONArray("Report_Exceptions"));
                JSONObject report = o("Order_ID", order.optString("Order_ID"), "Create_Date", order.optString("Create_Date"),
                        "Car_Mileage", order.optInt("Mileage"), "Brand_Photo", order.optString("Brand_Photo"));
                for (String[] system : REPORT) {
                    boolean bad = false;
                    for (int k = 1; k < system.length; k++) {
                        boolean e = faults.contains('"' + system[k] + '"');
                        bad |= e;
                        report.put(system[k], o("Name", system[k], "Exception", e));
                    }
                    report.put(system[0], o("Name", system[0], "Exception", bad));
                }
                return report;
            }
            case "maintenance/item_list": {
                int mileage = find(cars, "Car_ID", need(f, "car_id")).optInt("Mileage");
                JSONArray list = new JSONArray();
                boolean current = false;
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = new JSONObject(items.optJSONObject(i).toString());
                    boolean here = !current && item.optInt("Mileage") >= mileage;
                    current |= here;
                    JSONObject entry = new JSONObject(item.toString()).put("Service_Amt", item.optDouble("Amt"));
                    list.put(item.put("Current", here).put("Maintenance_List", new JSONArray().put(entry)));
                }
                return list;
            }
            default:
                throw new Refused("unknown path " + path);
        }
    }

    /** A copy of the service with the id, with its store's id, name and address. */
    private JSONObject storeService(String id) throws JSONException {
        for (int i = 0; i < stores.length(); i++) {
            JSONObject store = stores.optJSONObject(i);
            JSONArray services = store.optJSONArray("Service_List");
            for (int j = 0; j < services.length(); j++)
                if (services.optJSONObject(j).optString("Service_ID").equals(id))
                    return new JSONObject(services.optJSONObject(j).toString()).put("Store_ID", store.optInt("Store_ID"))
                            .put("Store_Name", store.optString("Store_Name")).put("Address", store.optString("Address"));
        }
        throw new Refused("Service_ID " + id + " not found");
    }

    /** The merchandise's packs, each taken count times. */
    private static JSONArray stock(JSONObject m, int count) {
        JSONObject pack = m.optJSONArray("Stock").optJSONObject(0);
        return new JSONArray().put(o("ID", pack.optInt("ID"), "Quantity", pack.optInt("Quantity"), "Count", count));
    }

    /** The quote's mode: 1 at the store mode_id (default the user's), 2 sent to address mode_id (default the default one). */
    private JSONObject mode(Map<String, String> f) throws JSONException {
        int modeId = parseInt(f.get("mode_id"), -1);
        if (parseInt(f.get("mode"), -1) != 2) {
            JSONObject s = find(stores, "Store_ID", String.valueOf(modeId > 0 ? modeId : user.optInt("Store_ID")));
            return o("Mode", 1, "Mode_ID", s.optInt("Store_ID"), "Name", s.optString("Store_Name"), "Phone",
                    s.optString("Phone"), "Address", s.optString("Address"), "County_Name", "");
        }
        JSONObject a = modeId > 0 ? find(addresses, "Consignee_ID", String.valueOf(modeId)) : null;
        for (int i = 0; a == null && i < addresses.length(); i++)
            if (addresses.optJSONObject(i).optInt("IsDefault") == 1) a = addresses.optJSONObject(i);
        if (a == null) return o("Mode", 2, "Mode_ID", 0);
        JSONObject m = new JSONObject(a.toString()).put("Mode", 2).put("Mode_ID", a.optInt("Consignee_ID"));
        m.remove("IsDefault");
        return m;
    }

    private JSONObject firstMerchandise(int maintenanceId) {
        for (int i = 0; i < merchandise.length(); i++)
            if (merchandise.optJSONObject(i).optInt("Maintenance_ID") == maintenanceId) return merchandise.optJSONObject(i);
        return null;
    }

    private static Map<String, String> form(HttpExchange ex, byte[] body) {
        Map<String, String> form = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type != null && type.startsWith("multipart/")) {
            // each part between the boundaries by its name; a file part's value keeps its bytes (one char a byte)
            String raw = new String(body, StandardCharsets.ISO_8859_1), boundary = "\r\n--" + type.split("boundary=")[1];
            for (String part : ("\r\n" + raw).split(java.util.regex.Pattern.quote(boundary))) {
                int q = part.indexOf("name=\""), v = part.indexOf("\r\n\r\n");
                if (q < 0 || v < 0) continue;
                String name = part.substring(q + 6, part.indexOf('"', q + 6)), value = part.substring(v + 4);
                form.put(name, part.substring(0, v).contains("filename=") ? value
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            return form;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return form;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/mobile/user/".length());
        Map<String, String> form = form(ex, read(ex.getRequestBody()));
        requests.add(new Request(path, form));
        JSONObject reply;
        try {
            synchronized (this) {
                Object data = handle(path, form);
                reply = o("flag", "0", "msg", "", "data", data == null ? JSONObject.NULL : data);
            }
        } catch (Refused | JSONException e) {
            reply = o("flag", "1", "msg", e.getMessage(), "data", JSONObject.NULL);
        }
        send(ex, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** An uploaded picture as it came, else a 48x48 picture in one colour made from its name, so each picture differs. */
    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath();
        int rgb = name.hashCode() & 0xffffff;
        send(ex, "image/png", uploads.containsKey(name) ? uploads.get(name) : png(48, 48, rgb));
    }

    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(t);
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
