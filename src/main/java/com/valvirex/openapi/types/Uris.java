/*
 * Turns each REST endpoint into a URI by handing its path and query name/value pairs to one
 * private builder. That builder adds the base address and API prefix in front and appends the
 * stored security key at the end. The setters fill static fields that each later call reads at
 * build time. So setSecureKey, and setUserid for the log upload, must run before the URIs that
 * should carry those values are built. URIs built earlier keep whatever state held then. String
 * pieces of a path are URL-encoded; numeric ids are appended as plain decimal text.
 */
package com.valvirex.openapi.types;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;

import rest.data.ServerConfigResponse;

/**
 * Builds every URI of the cloud's REST API. The server address, the login's security key and user
 * id, and the server config are kept statically, so every instance builds on the same state.
 * The system property {@value #SERVER_PROPERTY} (scheme, host and port, e.g. http://127.0.0.1:8080)
 * points all of them at another server; by default they go to https:// and the address that
 * {@link #setServerAddress(String)} set.
 */
public class Uris {
    public static final String DEFAULT_SERVER_ADDR = "www.meetingcloud.example";
    /**
     * base() reads this property on every call, so setting or clearing it affects only URIs built
     * afterwards.
     */
    public static final String SERVER_PROPERTY = "valvirex.cloud";
    /**
     * Sits between the base and each endpoint path, so changing it moves every endpoint at once.
     */
    private static final String API = "/api/rest/v3";

    /**
     * URIs built before setServerAddress runs point at the default host.
     */
    private static String serverAddress = DEFAULT_SERVER_ADDR;
    /**
     * While this is null, api() appends no securityKey parameter.
     */
    private static String secureKey;
    /**
     * Stays 0 until setUserid runs; only getDebugLogUpload reads it.
     */
    private static long userid;
    /**
     * Only getAlbumServerUrl reads this; it is null until setServerConfig runs.
     */
    private static ServerConfigResponse serverConfig;

    public static void setServerAddress(String address) {
        serverAddress = address;
    }

    public static String getServerAddress() {
        return serverAddress;
    }

    public static void setSecureKey(String key) {
        secureKey = key;
    }

    public static void setUserid(long id) {
        userid = id;
    }

    public static void setServerConfig(ServerConfigResponse config) {
        serverConfig = config;
    }

    private static String base() {
        return System.getProperty(SERVER_PROPERTY, "https://" + serverAddress);
    }

    private static String enc(Object value) {
        try {
            // String.valueOf turns a long into decimal text and a null into the text "null", which
            // is then encoded as is. Form encoding turns a space into '+' and '&' into %26, so "a
            // b&c" becomes a+b%26c.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run. It
            // wraps the checked exception so that callers need not declare it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * base + API + path, then the name/value pairs and the security key (when logged in) as query.
     */
    private static URI api(String path, Object... params) {
        // Only values are encoded; parameter names are appended as given, so they must already be
        // URL-safe literals.
        StringBuilder sb = new StringBuilder(base()).append(API).append(path);
        char sep = '?';
        // Reads params as name, value pairs. A trailing name with no value is dropped, because i +
        // 1 must stay in range. For example, ("number", "1 2") gives ?number=1+2.
        for (int i = 0; i + 1 < params.length; i += 2) {
            sb.append(sep).append(params[i]).append('=').append(enc(params[i + 1]));
            sep = '&';
        }
        // The key goes last and takes '?' when no pair came before it. For example,
        // /serverConfig?securityKey=K, or /callUrlInfo?number=5&securityKey=K.
        if (secureKey != null) {
            sb.append(sep).append("securityKey=").append(enc(secureKey));
        }
        // URI.create throws IllegalArgumentException when the joined text is not a valid URI. That
        // can happen through a malformed base property or a raw path piece with illegal
        // characters.
        return URI.create(sb.toString());
    }

    // ---- static builders ----

    public static URI getServerConfigUri() {
        return api("/serverConfig");
    }

    public static URI getCallUrlInfo(String number) {
        return api("/callUrlInfo", "number", number);
    }

    public static URI checkConferencePwd(String number) {
        return api("/conference/password", "number", number);
    }

    public static URI getUploadAlbumUrl(long nemoId) {
        return api("/nemo/" + nemoId + "/album/upload");
    }

    public static URI getDebugLogUpload() {
        // Sends the userid held at call time, which is 0 if setUserid never ran.
        return api("/log/upload", "userId", userid);
    }

    public static URI getForumLogoutUrl() {
        return api("/bbs/logout");
    }

    public static URI getVodUri(String path, long id) {
        return api("/vod/" + id + "/file", "path", path);
    }

    public static String getVodThumbnail(String thumbnail, long fileId) {
        // Builds the same kind of URI as getVodUri but hands it back as text.
        return api("/vod/" + fileId + "/thumbnail", "path", thumbnail).toString();
    }

    public static String getAlbumServerUrl() {
        // Returns null until a config has been stored. Otherwise it returns the config's image
        // upload value as given, with no base, API prefix or key added.
        return serverConfig == null ? null : serverConfig.getImageUpload();
    }

    public static URI getAlbumUri(String server, String path) {
        // Bypasses api(), so it adds no base, no API prefix, no security key and no encoding. The
        // server text must carry its own scheme, and path must already be URL-safe.
        return URI.create(server + "/" + path);
    }

    /**
     * The push WebSocket: the REST server's address with ws/wss in place of http/https.
     */
    public static Object getPush() {
        // The anchored regex replaces only a leading "http", so https becomes wss and http becomes
        // ws, and the query with the key is kept. The declared type is Object, so callers must
        // cast the result to URI.
        return URI.create(api("/push").toString().replaceFirst("^http", "ws"));
    }

    // ---- user / account ----

    public URI getLogin() {
        return api("/login");
    }

    public URI getLogout() {
        return api("/logout");
    }

    public URI getRegister() {
        return api("/user/register");
    }

    public URI getQueryUser(String id) {
        return api("/user/query", "identifier", id);
    }

    public URI getVerificationCodeForRegister(String lang) {
        return api("/verificationCode/register", "lang", lang);
    }

    public URI getVerificationCodeForResetPwd(String lang) {
        return api("/verificationCode/resetPassword", "lang", lang);
    }

    public URI checkVerificationCode(String phone, String code) {
        return api("/verificationCode/check", "phone", phone, "code", code);
    }

    public URI getSetPassword() {
        return api("/user/password");
    }

    public URI getSetUserProfile() {
        return api("/user/profile");
    }

    public URI getProfilePicture() {
        return api("/user/profilePicture");
    }

    public URI getSendPushNotificationToken(String token, long id) {
        return api("/device/" + id + "/pushToken", "token", token);
    }

    // ---- friends / contacts ----

    public URI getContactList() {
        return api("/contacts");
    }

    public URI getContactRequestedList() {
        return api("/contacts/requests");
    }

    public URI getInviteFriend() {
        return api("/contacts/invite");
    }

    public URI getAddFriend(long id) {
        return api("/contacts/" + id + "/add");
    }

    public URI getRemoveFriend(long id) {
        return api("/contacts/" + id);
    }

    public URI getAgreeFriendReq(String id) {
        // Unlike the numeric ids elsewhere, a string id is encoded before it enters the path, so a
        // '/' inside it becomes %2F and stays within one segment.
        return api("/contacts/" + enc(id) + "/agree");
    }

    public URI getAgreeInviteReq(String id) {
        return api("/contacts/invitations/" + enc(id) + "/agree");
    }

    public URI getGetFriendInvitation() {
        return api("/contacts/invitations");
    }

    // ---- devices / nemo ----

    public URI getUpdateNemoName(long id) {
        return api("/nemo/" + id + "/name");
    }

    public URI getUploadNemoAvatar(long id) {
        return api("/nemo/" + id + "/avatar");
    }

    public URI getVirtualNemos() {
        return api("/nemo/virtual");
    }

    public URI getAddOrBindNemoByCode() {
        return api("/nemo/code");
    }

    public URI getBindDevice(long id, String sn) {
        return api("/device/" + id + "/bind", "deviceSn", sn);
    }

    public URI getUnBindDevice(String sn) {
        return api("/device/unbind", "deviceSn", sn);
    }

    public URI getBindDeviceByCode() {
        return api("/device/bindByCode");
    }

    public URI getExitCircle(long id) {
        return api("/nemo/" + id + "/circle/me");
    }

    public URI getAddNemoByNumber(String nemoNumber, String lang) {
        return api("/nemo/number/" + enc(nemoNumber) + "/add", "lang", lang);
    }

    public URI getQueryNemoByNumber(String nemoNumber) {
        return api("/nemo/number/" + enc(nemoNumber));
    }

    public URI getAgreeAddNemoReq(String nemoId, String lang) {
        return api("/nemo/" + enc(nemoId) + "/agree", "lang", lang);
    }

    public URI getNemoRequestedList() {
        return api("/nemo/requests");
    }

    public URI getDevicesList() {
        return api("/devices");
    }

    public URI getUserDeviceConfig(long id) {
        return api("/device/" + id + "/config");
    }

    public URI getGetUserConfig() {
        return api("/user/config");
    }

    public URI getKeyEvents() {
        return api("/keyEvents");
    }

    public URI getTmpKey(String deviceId) {
        return api("/device/" + enc(deviceId) + "/tmpKey");
    }

    // ---- circle ----

    public URI getNemoCircle(long nemoId) {
        return api("/nemo/" + nemoId + "/circle");
    }

    public URI getOptMemeberAuth(long nemoId, String circleId, long memberId) {
        // Only circleId is encoded; the two longs are placed raw. For example, (7, "c 1", 9) gives
        // /nemo/7/circle/c+1/9/auth.
        return api("/nemo/" + nemoId + "/circle/" + enc(circleId) + "/" + memberId + "/auth");
    }

    public URI getChangeNemoCircle(long nemoId, long memberId, String circleId) {
        return api("/nemo/" + nemoId + "/circle/" + enc(circleId) + "/" + memberId);
    }

    // ---- vod / album ----

    public URI getVodStorageSpace() {
        return api("/vod/storageSpace");
    }

    public URI getFavoritiesUri(long nemoId) {
        return api("/nemo/" + nemoId + "/favorites");
    }

    public URI getRemoveMetadata(long id) {
        return api("/vod/metadata/" + id);
    }

    public URI getAlbumList(long nemoId) {
        return api("/nemo/" + nemoId + "/albums");
    }

    public URI getDeleteHomelessVodFileUri(long id) {
        return api("/vod/homeless/" + id);
    }

    public URI getHomelessVodUri() {
        return api("/vod/homeless");
    }

    public URI getDeleteAlbumFromNemo(long nemoId, String recordId, long operatorId) {
        // Mixes an encoded path segment with a numeric query value; the security key still follows
        // operatorId.
        return api("/nemo/" + nemoId + "/albums/" + enc(recordId), "operatorId", operatorId);
    }

    public URI getDeleteFavorite(long nemoId, long fileId, long fileType) {
        return api("/nemo/" + nemoId + "/favorites/" + fileId, "fileType", fileType);
    }

    public URI genVodPublicUrl(long fileId, long operatorId) {
        return api("/vod/" + fileId + "/publicUrl", "operatorId", operatorId);
    }

    // ---- promotion / events ----

    public URI getPromotionUri() {
        return api("/promotions");
    }

    public URI getOperationActivityUri() {
        return api("/operationActivities");
    }

    public URI getAdvertUrl(String channel) {
        return api("/advert", "channel", channel);
    }

    public URI getEvent() {
        return api("/event");
    }

    // ---- cloud meeting / open api ----

    public URI getCmrShareUrl(String id) {
        return api("/cmr/" + enc(id) + "/shareUrl");
    }

    public URI getCloudMettingRoomsList() {
        return api("/cmr");
    }

    public URI getCreateUserUrl(String extId, String displayName) {
        // Both values are encoded, so a display name containing spaces or '&' cannot split the
        // query into extra parameters.
        return api("/openapi/user", "extID", extId, "displayName", displayName);
    }

    public URI getCreateConfUrl(String extId) {
        return api("/openapi/conference", "extID", extId);
    }
}
