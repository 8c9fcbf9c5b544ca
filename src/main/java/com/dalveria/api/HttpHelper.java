/*
 * Sends form-encoded or multipart HTTP requests through one shared OkHttp client and turns JSON
 * replies into JSONObject, raising RuntimeException on any failure. Common parameters stored by
 * setCommonParams live in one static ContentValues. When appendDefaults is true they are merged
 * into each call's values before the body is built. requestJson runs sendRequest, parses the body
 * text and, when checkFlag is set, accepts only replies whose flag field is "0". setCommonParams
 * has to run before calls that need the mid and sign fields in their bodies.
 */
package com.dalveria.api;

import android.content.ContentValues;

import com.shenglian.utils.common.TagUtils;
import com.shenglian.utils.common.ToastUtils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HttpHelper {
    /**
     * One client serves every request, so the timeout set in the static block applies to all
     * calls.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Holds mid, app_t and sign once setCommonParams has run; until then merging adds nothing.
     */
    private static final ContentValues defaultValues = new ContentValues();

    static {
        client.setConnectTimeout(30L, TimeUnit.SECONDS);
    }

    /**
     * Stored defaults overwrite caller keys of the same name: a caller "mid" of 5 is replaced by
     * the stored mid. The caller's object is changed in place, and a null argument returns the
     * shared defaults object itself.
     */
    public static ContentValues mergeDefaults(ContentValues values) {
        if (values == null) {
            values = defaultValues;
        } else {
            values.putAll(defaultValues);
        }
        return values;
    }

    /**
     * The method name is matched case-insensitively and only get and post are accepted. For get,
     * values are neither sent nor added to the URL. The returned response still holds its unread
     * body for the caller.
     */
    public static Response sendRequest(String method, String url, ContentValues values, boolean appendDefaults) {
        if(appendDefaults) {
            values = mergeDefaults(values);
        }

        Request.Builder builder = new Request.Builder().url(url);
        switch (method.toLowerCase()) {
            case "get":
                break;
            case "post":
                FormEncodingBuilder formBuilder = new FormEncodingBuilder();
                // Values must be non-null here unless defaults were merged in, and every value is
                // sent as its toString text.
                for (Map.Entry<String, Object> entry : values.valueSet()) {
                    formBuilder.add(entry.getKey(), entry.getValue().toString());

                }
                builder = builder.post(formBuilder.build());
                break;
            default:
                // An unknown method fails here, before any network call.
                throw new RuntimeException("未知的请求方式");
        }
        // A non-2xx status raises inside the try block, so it is rewrapped by the catch below like
        // any I/O error; only the message survives and the original cause is dropped.
        try {
            Request request = builder.build();
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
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

    /**
     * Drives the whole exchange: sendRequest, read the body as text, parse it, then check the
     * flag. Every failure reaches the caller as a RuntimeException.
     */
    public static JSONObject requestJson(String method, String url, ContentValues values, boolean appendDefaults, boolean checkFlag) {
        JSONObject result;
        try {
            Response response = sendRequest(method, url, values, appendDefaults);
            // The body is read once, as a string; the response cannot be read again after this.
            result = TagUtils.toJson((Object) response.body().string());
        } catch (Exception e) {
            throw new RuntimeException(""+e.getMessage());
        }
        // A parser result of null means the body was not usable JSON, so the call fails instead of
        // returning null.
        if (result == null) throw new RuntimeException("错误的数据格式");
        // optString yields "" for a missing flag, so a reply without flag also fails the check.
        // For flag "3" and msg "bad", the message becomes "bad (3)".
        if (checkFlag && !result.optString("flag").equals("0")) throw new RuntimeException(result.optString("msg") + " ("+result.optString("flag")+")");
        return result;
    }

    public static void setCommonParams(String url, int mid, String sign) {
        url = url + "" + sign;
        defaultValues.put("mid", mid);
        defaultValues.put("app_t", 110);
        defaultValues.put("sign", ToastUtils.hash(url));
    }

    /**
     * Builds a form-type multipart body. Keys starting with "file|" in any letter case become file
     * parts, and other keys become plain text fields.
     */
    public static Response sendMultipartRequest(String method, String url, ContentValues values, boolean appendDefaults) {
        if(appendDefaults) {
            values = mergeDefaults(values);
        }
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);

        switch (method.toLowerCase()) {
            case "post":
                for (Map.Entry<String, Object> entry : values.valueSet()) {
                    String key = entry.getKey();
                    // keys prefixed with "file|" are sent as file parts
                    if (key.toLowerCase().startsWith("file|")) {
                        File file = new File(entry.getValue().toString());
                        // substring(5) drops the five-character prefix, so "file|avatar" becomes
                        // the part name "avatar". The file name comes from the path, and the
                        // content is sent with no media type.
                        builder.addFormDataPart(key.substring(5), file.getName(), RequestBody.create(null, file));
                    } else {
                        builder.addFormDataPart(key, entry.getValue().toString());
                    }
                }
                break;
            case "get":
                break;
            default:
                throw new RuntimeException("未知的请求方式");
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        try {
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new RuntimeException("Unexpected code " + response);
            }
            return response;
        } catch (Exception e) {
            throw new RuntimeException(""+e.getMessage());
        }
    }

}
