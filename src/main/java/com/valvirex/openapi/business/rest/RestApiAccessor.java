/*
 * Builds and sends HTTP requests for accounts, devices, contacts, circles, albums, favorites,
 * cloud meeting rooms and meetings, with one public method per operation. Each method builds a URI
 * from Uris, either through the per-instance mUris or through its static methods. It picks GET,
 * POST, PUT or DELETE, usually encodes a JSON body with ConfigEncoder, and passes the request to
 * BaseHttpTask.execute with a callback. Many methods obtain a Message, set a fixed what code and
 * give it, this accessor and some context values to a dedicated callback. The others go through
 * sendRequest, which uses what 4900 and puts the operation code in arg2. configUri stores the
 * login's security key and user id in static Uris state.
 */
package com.valvirex.openapi.business.rest;

import android.logging.AppLog;
import android.os.Message;

import api.business.LoginParams;
import api.business.RegisterParams;
import api.types.ReportEvent;

import app.json.ConfigEncoder;

import com.valvirex.open.api.impl.ValvirexOpenAPIImpl;
import com.valvirex.open.api.model.CreateMeetingParam;
import com.valvirex.openapi.types.Uris;

import net.jalvovia.BaseHttpTask;
import net.jalvovia.request.DeleteRequest;
import net.jalvovia.request.GetRequest;
import net.jalvovia.request.HttpRequest;
import net.jalvovia.request.PostRequest;
import net.jalvovia.request.PutRequest;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rest.data.Config;
import rest.data.LoginResponse;
import rest.data.NemoPrivacy;
import rest.data.po.CommunityRules;

/**
 * 
 * 网络请求访问器
 * 
 * 
 */
public class RestApiAccessor {
    /**
     * Per-accessor URI builder used by many request methods. A few methods call static Uris
     * methods instead, and configUri writes static Uris values that are not held in this instance.
     */
    private Uris mUris = new Uris();
    /**
     * Result sink that takes an android.os.Message. The request methods prepare Messages with a
     * what code per operation, and the callbacks given those Messages deal with the outcome.
     */
    public interface RestApiListener {
        void onRestApiResult(Message result);
    }

    /**
     * Package-private, so classes in this package can read it. That includes the callbacks, which
     * are used here without imports and are built with this accessor. It is set only in the
     * constructor and is null if the caller passes null.
     */
    RestApiListener mListener;

    /**
     * Only stores the listener. No request is sent and no Uris state is touched until a request
     * method or configUri is called.
     */
    public RestApiAccessor(RestApiListener listener) {
        mListener = listener;

    }

    /**
     * openAPI接口标识
     */
    private void addOpenAPIFlag2HttpHeader(HttpRequest httpRequest) {
        // Reads the request's header map, adds or overwrites the AppID entry with
        // ValvirexOpenAPIImpl.wrappedAppID, and writes the map back with setHeaders. This works
        // whether getHeaders hands out the live map or a copy. Only six methods call it:
        // checkConferencePwd, getCallUrlInfo, the ReportEvent overload of reportEvent, login,
        // requestCreateUser and requestCreateConf. Every other request goes out without AppID.
        Map<String, String> headers;
        headers = httpRequest.getHeaders();
        headers.put("AppID", ValvirexOpenAPIImpl.wrappedAppID);
        httpRequest.setHeaders(headers);
    }


    public void queryUser(String id) {
        // Each request obtains its own Message from Android's pool. Besides the accessor, the what
        // code 4063 in that Message is the only context this call gives QueryUserCallback.
        Message msg = Message.obtain();
        msg.what = 4063;
        URI uri = mUris.getQueryUser(id);
        HttpRequest request = new GetRequest(uri);
        BaseHttpTask.execute(request, new QueryUserCallback(this, msg));
    }


    public void updateNemoName(final String nemoName, final long nemoId) {
        AppLog.debug("RestApiAccessor, updateNemoName, nemoName:" + nemoName + ", nemoId:"
                + nemoId);
        final Message msg = Message.obtain();
        msg.what = 4105;
        // The body is a one-key JSON object holding displayName. nemoId goes only into the URI,
        // and both values are also handed to the callback.
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("displayName", nemoName);

        String s = ConfigEncoder.toJson(value);

        URI uri = mUris.getUpdateNemoName(nemoId);
        PutRequest putrequest = new PutRequest(uri);
        putrequest.setBody(s);

        BaseHttpTask.execute(putrequest, new UpdateNemoNameCallback(this, msg, nemoId, nemoName));
    }

    // 上传截图
    public void uploadNemoAvatar(final long nemoId, byte[] imgByte) {
        final Message msg = Message.obtain();
        msg.what = 4075;
        URI uri = mUris.getUploadNemoAvatar(nemoId);
        PostRequest request = new PostRequest(uri);
        // The body is the raw image bytes labelled image/png, with no JSON wrapping. nemoId builds
        // the URI and is passed again to the callback.
        request.getHeaders().put("Content-Type", "image/png");
        request.setBody(imgByte);
        BaseHttpTask.execute(request, new UploadNemoAvatarCallback(this, msg, nemoId));
    }

    /**
     * 校验会议室密码
     * 
     * @param number
     * @param passwd
     */
    public void checkConferencePwd(String number, String passwd) {
        Message msg = Message.obtain();
        msg.what = 4601;
        Map<String, Object> value = new HashMap<>();
        value.put("number", number);
        value.put("passwd", passwd);

        String s = ConfigEncoder.toJson(value);
        // The number appears in both the URI and the JSON body, the password only in the body.
        URI uri = Uris.checkConferencePwd(number);
        PutRequest putrequest = new PutRequest(uri);
        // One of the six requests that carry the AppID header.
        addOpenAPIFlag2HttpHeader(putrequest);

        putrequest.setBody(s);

        BaseHttpTask.execute(putrequest, new CheckConferencePwdCallback(this, msg, number));

    }

    /**
     * 查询会议信息
     * 
     * @param callId
     */
    public void getCallUrlInfo(String callId) {
        Message msg = Message.obtain();
        msg.what = 4600;
        // Uses the static Uris.getCallUrlInfo rather than mUris. callId also goes to the callback.
        URI uri = Uris.getCallUrlInfo(callId);
        GetRequest request = new GetRequest(uri);
        addOpenAPIFlag2HttpHeader(request);
        BaseHttpTask.execute(request, new CallUrlInfoCallback(this, msg, callId));
    }

    // http日志上报
    public void reportEvent(String body) {

        // No Message is obtained and null is passed as the callback, so this overload sets no
        // result code. The body string is sent as given, with no AppID header.
        URI uri = mUris.getEvent();
        HttpRequest request = new PostRequest(uri);
        request.setBody(body);
        BaseHttpTask.execute(request, null);
    }

    // http cdr详单日志上报
    public void reportEvent(ReportEvent event) {
        Message msg = Message.obtain();
        msg.what = 4021;
        // The event id is carried in arg2 and comes back with the result.
        msg.arg2 = event.getId();
        AppLog.info("RestApiAccessor.CDRReport, id="+msg.arg2);
        URI uri = mUris.getEvent();
        PostRequest request = new PostRequest(uri);
        addOpenAPIFlag2HttpHeader(request);
        // The whole ReportEvent object is encoded as the JSON body. Unlike the String overload,
        // this one adds AppID and a callback.
        request.setBody(ConfigEncoder.toJson(event));
        BaseHttpTask.execute(request, new CdrReportCallback(this, msg));

    }

    public void getServerConfig() {
        Message msg = Message.obtain();
        msg.what = 4087;
        // The server-config URI comes from a static Uris method, so it does not depend on this
        // accessor's mUris. No AppID header is added.
        URI uri = Uris.getServerConfigUri();
        GetRequest request = new GetRequest(uri);
        BaseHttpTask.execute(request, new ServerConfigCallback(this, msg));
    }

    // http注册
    public void register(RegisterParams registerParams) {
        // The JSON comes entirely from RegisterParams.toRegisterParamsJson. No AppID header is
        // added.
        String params = registerParams.toRegisterParamsJson();
        URI uri = mUris.getRegister();
        PostRequest request = new PostRequest(uri);
        request.setBody(params);
        // No payload class and no extra, so the listener gets message 4900 with arg2 4060 and no
        // payload on success.
        sendRequest(request, 4060, null);
    }

    public void login(LoginParams loginParams) {
        Message msg = Message.obtain();
        msg.what = 4080;
        URI uri = mUris.getLogin();
        // Login is a PUT with AppID, and loginParams is handed to LoginCallback along with the
        // 4080 Message. This method does not call configUri itself.
        String loginRequestJson = loginParams.getLoginRequestJson();
        PutRequest request = new PutRequest(uri);
        addOpenAPIFlag2HttpHeader(request);
        request.setBody(loginRequestJson);
        BaseHttpTask.execute(request, new LoginCallback(this, msg, loginParams));
    }

    // 发送短信获取激活码
    public void sendActivationCode(String phoneNumber, String deviceSn, String lang) {
        AppLog.debug("RestApiAccessor, sendActivationCode, phoneNumber:" + phoneNumber
                + "deviceSn:" + deviceSn);
        // The body is phone plus deviceSn, and lang is used only to build the URI. The
        // reset-password variant below builds the same body and differs only in its URI and in
        // code 4084 instead of 4081.
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phoneNumber);
        params.put("deviceSn", deviceSn);
        String request = ConfigEncoder.toJson(params);
        URI uri = mUris.getVerificationCodeForRegister(lang);

        PostRequest post = new PostRequest(uri);
        post.setBody(request);

        sendRequest(post, 4081, null);
    }

    // 发送重置密码的验证码
    public void sendActivationCodeForResetPwd(String phoneNumber, String deviceSn, String lang) {
        AppLog.debug("RestApiAccessor, sendActivationCodeForResetPwd, phoneNumber:" + phoneNumber
                + ", deviceSn:" + deviceSn);
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phoneNumber);
        params.put("deviceSn", deviceSn);
        String request = ConfigEncoder.toJson(params);
        URI uri = mUris.getVerificationCodeForResetPwd(lang);

        PostRequest post = new PostRequest(uri);
        post.setBody(request);

        sendRequest(post, 4084, null);
    }

    public void getVirtualNemos() {
        // Plain GET with no parameters. The only context the callback receives is the 4114
        // Message.
        Message msg = Message.obtain();
        msg.what = 4114;
        URI uri = mUris.getVirtualNemos();
        GetRequest request = new GetRequest(uri);
        BaseHttpTask.execute(request, new VirtualNemosCallback(this, msg));
    }

    public void doAddOrBindNemoByCode(String code, long deviceId, String mobileSn,
            boolean checkIsVirtualNemo) {
        AppLog.debug("RestApiAccessor, doAddOrBindNemoByCode, code:" + code + "deviceId:" + deviceId
                + "mobileSn:" + mobileSn);
        final Message msg = Message.obtain();
        msg.what = 4111;

        // The map is typed String to String. deviceId is therefore turned into text by
        // concatenation (42 becomes "42"), and the flag becomes "true" or "false", so both go into
        // the map as strings.
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("mobileSn", mobileSn);
        params.put("deviceId", "" + deviceId);
        params.put("checkVirtualNemo", checkIsVirtualNemo ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
        String body = ConfigEncoder.toJson(params);
        URI uri = mUris.getAddOrBindNemoByCode();
        PostRequest request = new PostRequest(uri);
        request.setBody(body);
        // checkIsVirtualNemo is sent in the body and is also given to the callback.
        BaseHttpTask.execute(request, new AddOrBindNemoByCodeCallback(this, checkIsVirtualNemo, msg));
    }

    public void doBindDevice(long deviceId, String deviceSn) {
        AppLog.debug("RestApiAccessor, doBindDevice, deviceId:" + deviceId + " ,deviceSn:"
                + deviceSn);
        // Binding by id and serial is a GET with both values in the URI and no body. The result
        // goes through sendRequest with code 4101.
        URI uri = mUris.getBindDevice(deviceId, deviceSn);
        GetRequest request = new GetRequest(uri);

        sendRequest(request, 4101, null);
    }

    public void doUnBindDevice(long deviceId, String deviceSn) {
        AppLog.debug("RestApiAccessor, doBindDevice, deviceId:" + deviceId + ", deviceSn:"
                + deviceSn);
        final Message msg = Message.obtain();
        msg.what = 4102;
        // Only deviceSn goes into the URI. deviceId is used for the log and kept for the callback.
        URI uri = mUris.getUnBindDevice(deviceSn);
        HttpRequest request = new GetRequest(uri);
        BaseHttpTask.execute(request, new UnbindDeviceCallback(this, msg, deviceId));
    }

    /**
     * 通过绑定码绑定设备
     * 
     * @param bindCode
     * @param deviceId
     * @param deviceSn
     */
    public void doBindDeviceByCode(String bindCode, long deviceId, String deviceSn) {
        AppLog.debug("RestApiAccessor, doBindDeviceByCode, deviceCode:" + bindCode + "deviceSn:"
                + deviceSn);

        // deviceId is again stringified. All three values travel in a JSON body, whereas
        // doBindDevice puts its values in the URI.
        Map<String, String> params = new HashMap<String, String>();
        params.put("bindCode", bindCode);
        params.put("deviceSn", deviceSn);
        params.put("deviceId", "" + deviceId);
        String body = ConfigEncoder.toJson(params);
        URI uri = mUris.getBindDeviceByCode();
        PostRequest request = new PostRequest(uri);
        request.setBody(body);
        sendRequest(request, 4107, null);
    }

    /**
     * 脱离一个circel
     * 
     */
    public void doExitCircle(long deviceId) {
        AppLog.debug("RestApiAccessor, doExitCircle, deviceId:" + deviceId);
        final Message msg = Message.obtain();
        msg.what = 4108;

        // DELETE with no body. deviceId both locates the resource and is passed to
        // ExitCircleCallback.
        URI uri = mUris.getExitCircle(deviceId);

        HttpRequest request = new DeleteRequest(uri);
        BaseHttpTask.execute(request, new ExitCircleCallback(this, msg, deviceId));
    }

    /**
     * 通过号码添加neom
     * 
     * @param requesterId
     * @param message
     * @param nemoNumber
     * @param lang
     * @param communityRules
     */
    public void addNemoByNumber(long requesterId, String message, String nemoNumber, String lang,
            CommunityRules[] communityRules) {
        final Message msg = Message.obtain();
        msg.what = 4109;
        // nemoNumber and lang are URI parts, while requesterId and message go in the body.
        URI uri = mUris.getAddNemoByNumber(nemoNumber, lang);
        PostRequest request = new PostRequest(uri);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("message", message);
        params.put("requesterId", requesterId);
        // authorityRules is put only when communityRules is non-null. A null argument leaves the
        // key out of the map entirely instead of adding a null value.
        if (communityRules != null) {
            params.put("authorityRules", communityRules);
        }
        request.setBody(ConfigEncoder.toJson(params));

        BaseHttpTask.execute(request, new AddNemoByNumberCallback(this, msg, nemoNumber));
    }

    // 通过号码查询nemo
    public void queryNemoByNumber(String nemoNumber, boolean showResult) {
        Message msg = Message.obtain();
        msg.what = 4112;
        URI uri = mUris.getQueryNemoByNumber(nemoNumber);
        GetRequest request = new GetRequest(uri);
        // showResult is not sent to the server. It only travels to the callback.
        BaseHttpTask.execute(request, new QueryNemoByNumberCallback(this, msg, showResult));
    }

    public void agreeAddNemoReq(long requesterId, String nemoId, String lang,
            CommunityRules[] communityRules) {
        final Message msg = Message.obtain();
        msg.what = 4110;

        URI uri = mUris.getAgreeAddNemoReq(nemoId, lang);
        PostRequest request = new PostRequest(uri);
        Map<String, Object> params = new HashMap<String, Object>();
        // Same body shape as addNemoByNumber but with an empty message. nemoId is a String here,
        // and it goes into the URI and to the callback.
        params.put("message", "");
        params.put("requesterId", requesterId);
        if (communityRules != null) {
            params.put("authorityRules", communityRules);
        }
        request.setBody(ConfigEncoder.toJson(params));

        BaseHttpTask.execute(request, new AgreeAddNemoReqCallback(this, msg, nemoId));
    }

    // 同步通讯录
    public void syncContact() {
        Message msg = Message.obtain();
        msg.what = 4062;
        URI uri = mUris.getContactList();
        GetRequest request = new GetRequest(uri);
        BaseHttpTask.execute(request, new ContactListCallback(this, msg));
    }

    // nemo添加请求
    public void syncNemosRequested() {
        Message msg = Message.obtain();
        msg.what = 4074;

        URI uri = mUris.getNemoRequestedList();
        GetRequest request = new GetRequest(uri);

        BaseHttpTask.execute(request, new NemoRequestListCallback(this, msg));
    }

    // 查询好友请求列表
    public void syncContactsRequested() {
        Message msg = Message.obtain();
        msg.what = 4068;
        URI uri = mUris.getContactRequestedList();
        GetRequest request = new GetRequest(uri);
        BaseHttpTask.execute(request, new ContactRequestListCallback(this, msg));
    }

    // 同步配置信息
    public void syncUserConfig() {
        Message msg = Message.obtain();
        msg.what = 4073;

        URI uri = mUris.getGetUserConfig();
        GetRequest request = new GetRequest(uri);
        BaseHttpTask.execute(request, new UserConfigCallback(this, msg));
    }

    // 同步视频库空间
    public void syncVodStorageSpace() {
        Message msg = Message.obtain();
        msg.what = 4047;
        URI uri = mUris.getVodStorageSpace();
        GetRequest request = new GetRequest(uri);
        BaseHttpTask.execute(request, new VodStorageSpaceCallback(this, msg));
    }

    // 查询设备列表
    public void syncDevicesList() {
        Message msg = Message.obtain();
        msg.what = 4100;
        URI uri = mUris.getDevicesList();
        GetRequest request = new GetRequest(uri);

        BaseHttpTask.execute(request, new DeviceListCallback(this, msg));

    }

    // 同步收藏文件
    public void syncFavoriteFiles(long nemoId) {
        Message msg = Message.obtain();
        msg.what = 4040;
        // nemoId selects whose favorites are fetched and is passed on to the callback.
        // getFavoritiesUri also serves updateFavoriteName (PUT) and requestFavorities (POST).
        URI uri = mUris.getFavoritiesUri(nemoId);
        GetRequest request = new GetRequest(uri);

        BaseHttpTask.execute(request, new FavoriteFileListCallback(this, msg, nemoId));
    }

    // 同步nemo按键事件
    public void syncNemoKeyEvents() {
        Message msg = Message.obtain();
        msg.what = 4041;
        URI uri = mUris.getKeyEvents();
        GetRequest request = new GetRequest(uri);
        BaseHttpTask.execute(request, new NemoKeyEventListCallback(this, msg));
    }

    // 查询好友邀请
    public void syncFriendInvitation() {
        Message msg = Message.obtain();
        msg.what = 4071;
        URI uri = mUris.getGetFriendInvitation();
        GetRequest request = new GetRequest(uri);
        BaseHttpTask.execute(request,
                new FriendInvitationListCallback(this, msg));

    }

    public void syncNemoCircle(long nemoId) {
        Message msg = Message.obtain();
        msg.what = 4120;

        // getNemoCircle serves both this GET and the PUT in updateNemoCircle.
        URI uri = mUris.getNemoCircle(nemoId);
        GetRequest request = new GetRequest(uri);
        BaseHttpTask.execute(request, new NemoCircleCallback(this, msg, nemoId));
    }

    public void updateNemoCircle(long param, String result) {
        AppLog.debug("RestApiAccessor, updateNemoCircle, nemoId:" + param + ", nemoCircleData:"
                + result);
        URI uri = mUris.getNemoCircle(param);
        PutRequest request = new PutRequest(uri);

        // The caller's string is sent as the body exactly as given, with no encoding here. param
        // is the nemo id used for the URI.
        request.setBody(result);

        sendRequest(request, 4121, null);

    }

    public void agreeInviteReq(String friendUserId) {
        AppLog.debug("RestApiAccessor, agreeInviteReq, friendUserId:" + friendUserId);
        Map<String, Object> params = new HashMap<String, Object>();
        // nemos is present in the map with a null value, unlike the optional authorityRules
        // entries elsewhere, which are left out when null. How a null value is written depends on
        // ConfigEncoder.
        params.put("nemos", null);
        String body = ConfigEncoder.toJson(params);
        URI uri = mUris.getAgreeInviteReq(friendUserId);
        PostRequest request = new PostRequest(uri);

        request.setBody(body);
        sendRequest(request, 4072, null);
    }

    public void agreeFriendReq(String friendUserId, long[] nemoIds) {
        AppLog.debug("RestApiAccessor, agreeFriendReq, friendUserId:" + friendUserId + ", nemoIds:"
                + nemoIds);

        Map<String, Object> params = new HashMap<String, Object>();
        // nemoIds go in the body as an array, and friendUserId only in the URI.
        params.put("nemos", nemoIds);
        String body = ConfigEncoder.toJson(params);
        URI uri = mUris.getAgreeFriendReq(friendUserId);
        PostRequest request = new PostRequest(uri);
        request.setBody(body);
        sendRequest(request, 4065, null);

    }

    public void inviteFriend(String friendUserId, final long[] nemoIds, NemoPrivacy nemoPrivacy) {
        AppLog.debug("RestApiAccessor, inviteFriend, friendUserId:" + friendUserId + ", nemoIds:"
                + nemoIds);

        Map<String, Object> params = new HashMap<String, Object>();
        // Unlike addFriend, the friend is named in the body under identifier and the URI carries
        // no friend id. authorityRules is added only for a non-null nemoPrivacy.
        params.put("identifier", friendUserId);
        params.put("nemos", nemoIds);
        if (nemoPrivacy != null) {
            params.put("authorityRules", nemoPrivacy);
        }
        String body = ConfigEncoder.toJson(params);
        URI uri = mUris.getInviteFriend();
        PostRequest request = new PostRequest(uri);
        request.setBody(body);
        sendRequest(request, 4070, null);

    }

    /**
     * 添加好友
     * 
     * @param friendUserId
     * @param message
     * @param nemoIds
     * @param nemoPrivacy
     */
    public void addFriend(long friendUserId, String message, long[] nemoIds,
            NemoPrivacy nemoPrivacy) {
        AppLog.debug("RestApiAccessor, addFriend, friendUserId:" + friendUserId + ", nemoIds:"
                + nemoIds);
        // friendUserId is a long here and goes in the URI. message, nemos and the optional
        // authorityRules form the body, and the result goes through sendRequest with code 4064.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("message", message);
        params.put("nemos", nemoIds);
        if (nemoPrivacy != null) {
            params.put("authorityRules", nemoPrivacy);
        }
        String body = ConfigEncoder.toJson(params);
        URI uri = mUris.getAddFriend(friendUserId);
        PostRequest request = new PostRequest(uri);
        request.setBody(body);
        sendRequest(request, 4064, null);
    }

    // 解绑好友
    public void doRemoveFriend(long friendUserId) {
        AppLog.debug("RestApiAccessor, doRemoveFriend, friendUserId:" + friendUserId);
        final Message msg = Message.obtain();
        msg.what = 4069;

        // DELETE with the friend id in the URI. The id is also handed to RemoveFriendCallback.
        URI uri = mUris.getRemoveFriend(friendUserId);

        DeleteRequest request = new DeleteRequest(uri);
        BaseHttpTask.execute(request, new RemoveFriendCallback(this, msg, friendUserId));
    }


    // 改名
    public void updateDisplayName(String newDisplayName) {
        AppLog.debug("RestApiAccessor, updateDisplayName, newDisplayName:" + newDisplayName);
        final Message msg = Message.obtain();
        msg.what = 4066;

        // {"fields":[{"name":"displayName","value":"newDisplayName111"}]}
        Map<String, Object> params = new HashMap<String, Object>();
        // The field map is filled before it is added to the HashSet. A HashMap's hash code follows
        // its contents, so changing it after add would leave the set entry under a stale hash. The
        // set holds a single entry, so iteration order plays no part.
        Set<Map<String, String>> fields = new HashSet<Map<String, String>>();
        Map<String, String> field = new HashMap<String, String>();
        field.put("name", "displayName");
        field.put("value", newDisplayName);
        fields.add(field);
        params.put("fields", fields);
        String body = ConfigEncoder.toJson(params);

        URI uri = mUris.getSetUserProfile();
        PutRequest request = new PutRequest(uri);
        request.setBody(body);
        BaseHttpTask.execute(request, new UpdateDisplayNameCallback(this, msg, newDisplayName));
    }

    /**
     * 重置密码 修改密码
     * 
     * @param account
     * @param verificationCode
     * @param newPassword
     */
    public void changePasswordReset(final String account, final String verificationCode,
                                    final String newPassword) {
        // Reset sends account plus verificationCode, while changePassword below sends account plus
        // the old password. Both PUT to the same getSetPassword URI and differ only in body and
        // code (4085 versus 4083).
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("account", account);
        params.put("verificationCode", verificationCode);
        params.put("newPassword", newPassword);
        String body = ConfigEncoder.toJson(params);

        URI uri = mUris.getSetPassword();
        PutRequest request = new PutRequest(uri);
        request.setBody(body);
        sendRequest(request, 4085, null);

    }

    /**
     * 验证验证码
     * 
     * @param phone
     * @param verificationCode
     */
    public void checkVerificationCode(String phone, String verificationCode) {
        AppLog.debug("RestApiAccessor, checkVerificationCode, phone:" + phone);
        // Both phone and code are placed in the URI of a GET with no body. Only the phone is
        // logged.
        URI uri = mUris.checkVerificationCode(phone, verificationCode);
        GetRequest request = new GetRequest(uri);
        sendRequest(request, 4082, null);

    }

    /**
     * 修改密碼
     * 
     * @param password
     * @param newPassword
     * @param phone
     */
    public void changePassword(final String password, final String newPassword, final String phone) {
        // The phone argument is sent under the account key.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("account", phone);
        params.put("password", password);
        params.put("newPassword", newPassword);
        String body = ConfigEncoder.toJson(params);

        URI uri = mUris.getSetPassword();
        PutRequest request = new PutRequest(uri);
        request.setBody(body);
        sendRequest(request, 4083, null);

    }

    // 上传头像
    public void uploadProfilePicture(byte[] imgByte) {
        final Message msg = Message.obtain();
        msg.what = 4067;
        URI uri = mUris.getProfilePicture();
        PostRequest request = new PostRequest(uri);
        // Same raw-PNG upload pattern as uploadNemoAvatar, but with no nemo id.
        request.getHeaders().put("Content-Type", "image/png");
        request.setBody(imgByte);

        BaseHttpTask.execute(request, new UploadProfilePictureCallback(this, msg));
    }

    // 删除元数据
    public void removeMetadata(long id) {
        AppLog.debug("RestApiAccessor, removeMetadata, metadataId:" + id);
        URI uri = mUris.getRemoveMetadata(id);
        DeleteRequest request = new DeleteRequest(uri);
        // Uses the four-argument sendRequest so the id, boxed as a Long, reaches the generic
        // callback as extra context alongside code 4052.
        sendRequest(request, 4052, null, Long.valueOf(id));

    }

    // 设置用户配置
    public void updateUserDeviceConfig(Config param) {
        // param must be non-null, because this log line already calls its getters.
        AppLog.debug("RestApiAccessor, updateUserDeviceConfig, observerNotify:"
                + param.getReceiveWatchNemoNotification() + " callNotify: " + param.getReceiveCallNemoNotification());
        Message msg = Message.obtain();
        msg.what = 4106;
        // {"receiveCallNemoNotification":false,"receiveWatchNemoNotification":true}
        Map<String, Object> params = new HashMap<String, Object>();
        // Only the two notification flags are copied into the body. param's id goes into the URI,
        // and the whole Config object is handed to the callback.
        params.put("receiveCallNemoNotification", param.getReceiveCallNemoNotification());
        params.put("receiveWatchNemoNotification", param.getReceiveWatchNemoNotification());
        String body = ConfigEncoder.toJson(params);

        URI uri = mUris.getUserDeviceConfig(param.getId());
        PutRequest request = new PutRequest(uri);
        request.setBody(body);
        BaseHttpTask.execute(request, new UserDeviceConfigCallback(this, msg, param));
    }

    // 获取符合要求的url
    public URI getUploadAlbumFileUri(long nemoId) {
        // Returns a URI without sending anything, using the static Uris method.
        return Uris.getUploadAlbumUrl(nemoId);
    }

    // 同步视频列表
    public void syncAlbum(long nemoId) {
        final Message msg = Message.obtain();
        msg.what = 4200;

        // nemoId picks the album and is passed to the callback.
        URI uri = mUris.getAlbumList(nemoId);
        GetRequest request = new GetRequest(uri);
        BaseHttpTask.execute(request, new AlbumListCallback(this, msg, nemoId));

    }

    // 删除云视频库文件
    public void deleteHomelessVod(long nemoId) {
        AppLog.debug("RestApiAccessor, deleteHomelessVod, fileId:" + nemoId);
        final Message msg = Message.obtain();
        msg.what = 4059;

        // The single id is used for the URI and passed to the callback.
        URI uri = mUris.getDeleteHomelessVodFileUri(nemoId);
        DeleteRequest request = new DeleteRequest(uri);

        BaseHttpTask.execute(request, new DeleteHomelessVodCallback(this, msg, nemoId));

    }

    // 同步云视频库文件
    public void syncHomelessVod() {
        Message msg = Message.obtain();
        msg.what = 4057;
        URI uri = mUris.getHomelessVodUri();
        GetRequest request = new GetRequest(uri);
        BaseHttpTask.execute(request, new HomelessVodListCallback(this, msg));
    }

    // 从nemo删除相册文件
    public void deleteAlbumFromNemo(long nemoId, String fileName, long fileId) {
        final Message msg = Message.obtain();
        msg.what = 4202;

        // All three values build the URI, but only fileName is passed to the callback.
        URI uri = mUris.getDeleteAlbumFromNemo(nemoId, fileName, fileId);
        HttpRequest request = new DeleteRequest(uri);
        BaseHttpTask.execute(request, new DeleteAlbumCallback(this, msg, fileName));
    }

    // 删除收藏文件
    public void deleteRecordFile(long nemoId, long favoriteId, long fileId, long fileType) {
        AppLog.debug(
                "RestApiAccessor, deleteRecordFile," + "nemoId:" + nemoId + " fileId:" + fileId
                        + ",favoriteId:" + favoriteId);
        final Message msg = Message.obtain();
        msg.what = 4045;

        // The URI is built from nemoId, fileId and fileType. favoriteId is not sent; it serves
        // only the log and the callback, which also receives fileId.
        URI uri = mUris.getDeleteFavorite(nemoId, fileId, fileType);
        HttpRequest request = new DeleteRequest(uri);
        BaseHttpTask.execute(request, new DeleteFavoriteFileCallback(this, msg, favoriteId, fileId));
    }

    // 同步推广信息
    public void syncPromotion() {
        Message msg = Message.obtain();
        msg.what = 4211;

        URI uri = mUris.getPromotionUri();
        GetRequest request = new GetRequest(uri);
        BaseHttpTask.execute(request, new PromotionCallback(this, msg));
    }

    // 更新收藏文件
    public void updateFavoriteName(long nemoId, long favoriteId, String newDisplayName) {
        Message msg = Message.obtain();
        msg.what = 4053;

        URI uri = mUris.getFavoritiesUri(nemoId);
        PutRequest request = new PutRequest(uri);
        // The body's fileId key carries favoriteId, and nemoId appears both in the URI and in the
        // body. favoriteId, nemoId and the new name all reach the callback as well.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fileId", favoriteId);
        params.put("nemoId", nemoId);
        params.put("displayName", newDisplayName);
        String body = ConfigEncoder.toJson(params);
        request.setBody(body);

        BaseHttpTask.execute(request, new UpdateFavoriteNameCallback(this, msg, favoriteId, nemoId, newDisplayName));
    }

    public void syncOperationActivity() {
        Message msg = Message.obtain();
        msg.what = 4220;

        URI uri = mUris.getOperationActivityUri();
        GetRequest request = new GetRequest(uri);
        BaseHttpTask.execute(request,
                new OperationActivityListCallback(this, msg));
    }

    public void getAdvertUrl(String channel) {
        Message msg = Message.obtain();
        msg.what = 4222;
        // channel only shapes the URI. The callback receives just the 4222 Message.
        URI uri = mUris.getAdvertUrl(channel);
        GetRequest request = new GetRequest(uri);
        BaseHttpTask.execute(request, new AdvertUrlCallback(this, msg));
    }

    public void logout(String deviceToken) {
        // No Message is obtained. LogoutCallback is built from the accessor alone, so this call
        // has no what code of its own.
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceToken", deviceToken);
        String body = ConfigEncoder.toJson(params);
        URI uri = mUris.getLogout();

        PutRequest request = new PutRequest(uri);
        request.setBody(body);

        BaseHttpTask.execute(request, new LogoutCallback(this));
    }


    public void sendPushNotificationToken(String token, long userId) {
        AppLog.debug("RestApiAccessor, sendPushNotificationToken, token:" + token);
        // POST with no body set. token and userId are both carried in the URI.
        URI uri = mUris.getSendPushNotificationToken(token, userId);
        PostRequest request = new PostRequest(uri);

        sendRequest(request, 4088, null);
    }

    /**
     * 请求vod公用地址
     */
    public void requestGenVodPublicUrl(final long nemoId, final long requestNemoId,
                                       final long vodId, boolean isGenShareUrl) {
        AppLog.debug("RestApiAccessor, requestGenVodPublicUrl, vodFileId:" + requestNemoId);
        Message msg = Message.obtain();

        // The flag selects both code and verb on the same URI: true gives 4051 with DELETE, false
        // gives 4050 with POST. For example, isGenShareUrl false with requestNemoId 7 and vodId 9
        // posts to genVodPublicUrl(7, 9) with code 4050.
        if (isGenShareUrl) {
            msg.what = 4051;
        } else {
            msg.what = 4050;
        }
        URI uri = mUris.genVodPublicUrl(requestNemoId, vodId);
        HttpRequest request = isGenShareUrl ? new DeleteRequest(uri) : new PostRequest(uri);

        // nemoId is not in the URI. It only reaches the callback, together with the flag and
        // requestNemoId.
        BaseHttpTask.execute(request, new VodPublicUrlCallback(this, msg, isGenShareUrl, requestNemoId, nemoId));
    }

    // 获取临时key
    public void getTmpKey(String key) {
        final Message msg = Message.obtain();
        msg.what = 4904;

        // key is used only as a URI part, and the result carries code 4904.
        URI uri = mUris.getTmpKey(key);
        GetRequest request = new GetRequest(uri);
        BaseHttpTask.execute(request, new TmpKeyCallback(this, msg));

    }

    // 获取云会议室分享地址
    public void requestCmrShareUrl(final String id) {
        Message msg = Message.obtain();
        msg.what = 4611;
        // id builds the URI and is passed to the callback.
        URI uri = mUris.getCmrShareUrl(id);
        GetRequest request = new GetRequest(uri);

        BaseHttpTask.execute(request, new CmrShareUrlCallback(this, msg, id));

    }

    // 同步云会议室列表
    public void syncCmrList() {
        Message msg = Message.obtain();
        msg.what = 4520;
        URI uri = mUris.getCloudMettingRoomsList();
        GetRequest request = new GetRequest(uri);
        BaseHttpTask.execute(request, new CloudMeetingRoomListCallback(this, msg));
    }

    // 添加收藏文件
    public void requestFavorities(long nemoId, final long fileId, final String displayName,
            final boolean openToCircle) {
        Message msg = Message.obtain();
        msg.what = 4044;

        URI uri = mUris.getFavoritiesUri(nemoId);
        PostRequest request = new PostRequest(uri);

        // POST to the same favorites URI that syncFavoriteFiles reads. fileId, displayName and
        // openToCircle form the body and also go to the callback, while nemoId stays in the URI
        // only.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("fileId", fileId);
        params.put("displayName", displayName);
        params.put("openToCircle", openToCircle);
        String body = ConfigEncoder.toJson(params);

        request.setBody(body);

        BaseHttpTask.execute(request, new AddFavoriteFileCallback(this, msg, fileId, displayName, openToCircle));
    }

    /**
     * 创建用户会议号
     * 
     * @param userId
     * @param password
     */
    public void requestCreateUser(final String userId, String password) {
        Message msg = Message.obtain();
        msg.what = 5001;

        // GET with userId and password both in the URI, plus the AppID header, under code 5001.
        URI uri = mUris.getCreateUserUrl(userId, password);
        GetRequest request = new GetRequest(uri);
        addOpenAPIFlag2HttpHeader(request);
        BaseHttpTask.execute(request, new CreateUserCallback(this, msg));
    }

    /**
     * 创建会议
     * 
     * @param userId
     * @param param
     */
    public void requestCreateConf(String userId, CreateMeetingParam param) {

        Message msg = Message.obtain();
        msg.what = 5000;

        URI uri = mUris.getCreateConfUrl(userId);
        PostRequest request = new PostRequest(uri);
        addOpenAPIFlag2HttpHeader(request);

        // Only these five getters of CreateMeetingParam are read into the body, so param must be
        // non-null. userId goes in the URI.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("startTime", param.getStartTime());
        params.put("duration", param.getDuration());
        params.put("meetingName", param.getMeetingName());
        params.put("maxParticipantCount", param.getMaxParticipantCount());
        params.put("requirePassword", param.isRequirePassword());
        String body = ConfigEncoder.toJson(params);
        request.setBody(body);

        BaseHttpTask.execute(request, new CreateConfCallback(this, msg));
    }

    /*
     * 配置权限
     */
    public void requestOptPrivacy(long nemoId, String circleId, long memberId,
            CommunityRules[] communityRules) {
        Message msg = Message.obtain();
        msg.what = 4124;

        // The rules array itself is the whole body, not wrapped under a key as authorityRules is
        // in the friend and nemo requests. The callback gets all four arguments back.
        URI uri = mUris.getOptMemeberAuth(nemoId, circleId, memberId);

        PostRequest request = new PostRequest(uri);
        request.setBody(ConfigEncoder.toJson(communityRules));

        BaseHttpTask.execute(request, new MemberPrivacyCallback(this, msg, memberId, circleId, nemoId, communityRules));
    }

    /**
     * 增加成员权限
     * 
     * @param nemoId
     * @param memberId
     * @param circleId
     * @param communityRules
     */
    public void addNemoCircleMember(long nemoId, long memberId, String circleId,
            CommunityRules[] communityRules) {
        AppLog.debug("RestApiAccessor, addNemoCircleMember, nemoId:" + nemoId + ", memberId:"
                + memberId + ", type:" + circleId);
        Message msg = Message.obtain();
        msg.what = 4122;

        // Shares getChangeNemoCircle with deleteNemoCircleMember: POST with the rules array as
        // body here, DELETE with no body there.
        URI uri = mUris.getChangeNemoCircle(nemoId, memberId, circleId);
        PostRequest request = new PostRequest(uri);
        request.setBody(ConfigEncoder.toJson(communityRules));

        BaseHttpTask.execute(request, new AddNemoCircleMemberCallback(this, msg, memberId, circleId, nemoId, communityRules));

    }

    // 删除nemo circle member
    public void deleteNemoCircleMember(long nemoId, long memberId, String circleId) {
        AppLog.debug("RestApiAccessor, deleteNemoCircleMember, nemoId:" + nemoId + ", memberId:"
                + memberId + ", type:" + circleId);
        URI uri = mUris.getChangeNemoCircle(nemoId, memberId, circleId);
        DeleteRequest request = new DeleteRequest(uri);

        // Deletion passes no context, so it goes through sendRequest with code 4123.
        sendRequest(request, 4123, null);
    }

    /**
     * Decodes the buffer's remaining bytes as UTF-8 with a fresh decoder. A decoder made by
     * newDecoder reports malformed or unmappable input, so invalid UTF-8 or a null buffer ends in
     * the catch, which prints the trace and returns an empty string rather than null. A successful
     * decode moves the buffer's position to its limit, so decoding the same buffer again needs a
     * rewind first.
     */
    public String decode(ByteBuffer bytes) {

        String src = null;
        try {

            Charset cs = Charset.forName("UTF-8");
            CharsetDecoder cd = cs.newDecoder();
            CharBuffer cb = cd.decode(bytes);
            src = cb.toString();
        } catch (Exception e) {

            e.printStackTrace();
            src = "";
        }

        return src;
    }



    /**
     * Passes the security key and, when a user profile is present, its id to static Uris setters,
     * so the values are held at class level rather than in this accessor's mUris. With a null
     * profile setUserid is not called, and loginResponse itself must be non-null.
     */
    public void configUri(LoginResponse loginResponse) {
        Uris.setSecureKey(loginResponse.getSecurityKey());
        if (loginResponse.getUserProfile() != null) {
            Uris.setUserid(loginResponse.getUserProfile().getId());
        }
    }

    /**
     * Overload with no extra context that delegates with extraMsg set to null.
     */
    public <settlementPoint> settlementPoint sendRequest(HttpRequest request, final int requestCode,
            final Class<settlementPoint> clazz) {
        return sendRequest(request, requestCode, clazz, null);
    }

    /**
     * Shared path for requests without a dedicated callback. what is fixed at 4900 and the
     * operation code goes into arg2, so a single GenericRequestCallback type serves every such
     * call, given clazz and extraMsg. Every caller in this class passes null for clazz. The method
     * returns null in all cases and returns nothing from the response.
     */
    public <settlementPoint> settlementPoint sendRequest(HttpRequest request, final int requestCode,
            final Class<settlementPoint> clazz, final Object extraMsg) {
        Message msg = Message.obtain();
        msg.what = 4900;
        msg.arg2 = requestCode;
        BaseHttpTask.execute(request, new GenericRequestCallback(this, msg, clazz, extraMsg));
        return null;
    }

}
