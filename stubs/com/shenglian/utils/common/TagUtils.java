// Stand-in for the maker's utility library com.shenglian.utils (not served): converts view tags,
// texts and response bodies to numbers, strings and JSON, and checks phone numbers and plates.
package com.shenglian.utils.common;

import org.json.JSONObject;

import java.util.regex.Pattern;

public class TagUtils {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PLATE = Pattern.compile("^[\\u4e00-\\u9fa5][A-Za-z][A-Za-z0-9]{5,6}$");

    public static JSONObject toJson(Object value) {
        if (value instanceof JSONObject) return (JSONObject) value;
        return value == null ? null : parseJsonObject(value.toString());
    }

    public static JSONObject toJsonObject(Object value) {
        return toJson(value);
    }

    public static JSONObject parseJsonObject(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static int toInt(Object value) {
        return toInt(value, 0);
    }

    public static int toInt(Object value, int dflt) {
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return Integer.parseInt(asString(value).trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    public static int getInt(Object value) {
        return toInt(value);
    }

    public static int getTagInt(Object tag) {
        return toInt(tag);
    }

    public static int getPosition(Object tag) {
        return toInt(tag, -1);
    }

    public static double toNumber(Object value) {
        try {
            return Double.parseDouble(asString(value).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String asString(Object value) {
        return value == null ? "" : value.toString();
    }

    public static String getTagString(Object tag) {
        return asString(tag);
    }

    public static String parse(Object value) {
        return asString(value);
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isValidPlate(String plate) {
        return plate != null && PLATE.matcher(plate).matches();
    }
}
