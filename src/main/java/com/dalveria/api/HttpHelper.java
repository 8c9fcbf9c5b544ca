package com.dalveria.api;

import android.content.ContentValues;

import com.shenglian.utils.common.TagUtils;
import com.shenglian.utils.common.ToastUtils;
import com.squareup.a.aj;
import com.squareup.a.al;
import com.squareup.a.ao;
import com.squareup.a.aq;
import com.squareup.a.ar;
import com.squareup.a.av;
import com.squareup.a.y;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HttpHelper {
    private static final al client = new al();
    private static final ContentValues defaultValues = new ContentValues();

    static {
        client.a(30L, TimeUnit.SECONDS);
    }

    public static ContentValues mergeDefaults(ContentValues values) {
        if (values == null) {
            values = defaultValues;
        } else {
            values.putAll(defaultValues);
        }
        return values;
    }

    public static av sendRequest(String method, String url, ContentValues values, boolean appendDefaults) {
        if(appendDefaults) {
            values = mergeDefaults(values);
        }

        aq builder = new aq().a(url);
        switch (method.toLowerCase()) {
            case "get":
                break;
            case "post":
                y formBuilder = new y();
                for (Map.Entry<String, Object> entry : values.valueSet()) {
                    formBuilder.a(entry.getKey(), entry.getValue().toString());

                }
                builder = builder.a(formBuilder.a());
                break;
            default:
                throw new RuntimeException("未知的请求方式");
        }
        try {
            ao request = builder.c();
            av response = client.a(request).a();
            if (!response.d()) {
                throw new RuntimeException("Unexpected code " + response);
            }
            return response;
        } catch (Exception e1) {
            throw new RuntimeException(""+e1.getMessage());
        }
    }

    public static JSONObject postJson(String url) {
        return requestJson("post", url, null, true, true);
    }

    public static JSONObject postJson(String url, ContentValues values) {
        return requestJson("post", url, values, true, true);
    }

    public static JSONObject postJson(String url, ContentValues values, boolean appendDefaults, boolean checkFlag) {
        return requestJson("post", url, values, appendDefaults, checkFlag);
    }

    public static JSONObject requestJson(String method, String url, ContentValues values, boolean appendDefaults, boolean checkFlag) {
        JSONObject result;
        try {
            av response = sendRequest(method, url, values, appendDefaults);
            result = TagUtils.toJson((Object) response.g().e());
        } catch (Exception e) {
            throw new RuntimeException(""+e.getMessage());
        }
        if (result == null) throw new RuntimeException("错误的数据格式");
        if (checkFlag && !result.optString("flag").equals("0")) throw new RuntimeException(result.optString("msg") + " ("+result.optString("flag")+")");
        return result;
    }

    public static void setCommonParams(String url, int mid, String sign) {
        url = url + "" + sign;
        defaultValues.put("mid", mid);
        defaultValues.put("app_t", 110);
        defaultValues.put("sign", ToastUtils.hash(url));
    }

    public static av sendMultipartRequest(String method, String url, ContentValues values, boolean appendDefaults) {
        if(appendDefaults) {
            values = mergeDefaults(values);
        }
        aj builder = new aj().a(aj.e);

        switch (method.toLowerCase()) {
            case "post":
                for (Map.Entry<String, Object> entry : values.valueSet()) {
                    String key = entry.getKey();
                    // keys prefixed with "file|" are sent as file parts
                    if (key.toLowerCase().startsWith("file|")) {
                        File file = new File(entry.getValue().toString());
                        builder.a(key.substring(5), file.getName(), ar.a(null, file));
                    } else {
                        builder.a(key, entry.getValue().toString());
                    }
                }
                break;
            case "get":
                break;
            default:
                throw new RuntimeException("未知的请求方式");
        }
        ao request = new aq().a(url).a(builder.a()).c();
        try {
            av response = client.a(request).a();
            if (!response.d()) {
                throw new RuntimeException("Unexpected code " + response);
            }
            return response;
        } catch (Exception e) {
            throw new RuntimeException(""+e.getMessage());
        }
    }

}
