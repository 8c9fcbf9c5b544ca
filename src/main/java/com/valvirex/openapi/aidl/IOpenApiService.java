/*
 * Declares the operations a remote service exposes through Android Binder; by their names they
 * cover login and registration, contacts and circles, calls and recording, Vod files, albums,
 * notifications, devices and reporting. It extends IInterface, so an implementation must also
 * supply asBinder. Every method declares RemoteException, which a caller receives when the
 * cross-process call fails, for example because the service process has died. Arguments and
 * results must be types the Binder layer can marshal, such as primitives, Strings, lists, maps or
 * Parcelables like CreateMeetingParam. Many methods return void; the only callback channel
 * declared here is the Messenger passed to registerCallback.
 */
package com.valvirex.openapi.aidl;

import android.os.IInterface;
import android.os.Messenger;
import android.os.RemoteException;

import api.business.LoginParams;
import api.business.RegisterParams;
import api.business.WelcomeOperation;
import api.types.CallMode;
import api.types.CallSession;
import api.types.FECCCommand;
import api.types.PeerType;
import api.types.RemoteUri;
import api.types.VideoStreamRequest;

import com.valvirex.network.model.NetworkInfo2;
import com.valvirex.open.api.model.CreateMeetingParam;

import java.util.List;
import java.util.Map;

import rest.data.Config;
import rest.data.KeyNemoEvent;
import rest.data.LayerOperation;
import rest.data.LoginResponse;
import rest.data.NemoCircle;
import rest.data.NemoNettoolAdvice;
import rest.data.NemoPrivacy;
import rest.data.Notification;
import rest.data.Promotion;
import rest.data.UserConfig;
import rest.data.UserDevice;
import rest.data.UserProfile;
import rest.data.VodFile;
import rest.data.VodStorageSpace;
import rest.data.WrappedDevice;
import rest.data.po.CommunityRules;
import rest.model.ShareModel;

public interface IOpenApiService extends IInterface {

    /**
     * Returns nothing, as does register, so a caller cannot learn the outcome of the login from
     * this call itself.
     */
    void login(LoginParams params) throws RemoteException;

    void register(RegisterParams params) throws RemoteException; //注册

    /**
     * An android.os.Messenger wraps its own Binder, which lets the service post Message objects
     * back to a Handler in the caller's process. unregisterCallback takes a Messenger of the same
     * kind.
     */
    void registerCallback(Messenger callback) throws RemoteException;

    void unregisterCallback(Messenger callback) throws RemoteException;

    boolean isWebSocketConnected() throws RemoteException;

    void getServerProvision() throws RemoteException;

    void getTmpKey() throws RemoteException;

    void callExtActivityCallback() throws RemoteException;

    void getPushAdvertUrl(String type) throws RemoteException;

    /**
     * The whole picture travels as one byte array in a single Binder transaction, so its size is
     * bounded by the Binder transaction buffer. uploadNemoAvatar passes its data the same way.
     */
    void uploadProfilePicture(byte[] pic) throws RemoteException;

    /**
     * Methods with a return value block the calling thread until the service answers over Binder,
     * and a returned list is copied back whole.
     */
    List<UserProfile> getContacts() throws RemoteException;

    /**
     * getLoginUser returns a UserProfile, whereas getLastLoginUser and getLoginResponse return a
     * LoginResponse.
     */
    UserProfile getLoginUser() throws RemoteException;

    void getVirtualNemos() throws RemoteException;

    void inviteFriend(String account, long[] appidCircles, NemoPrivacy nemoNames) throws RemoteException;

    void addFriend(long circleId, String nickName, long[] userIds, NemoPrivacy nemoNames) throws RemoteException;

    void agreeFriendInvitation(long memberId) throws RemoteException;

    /**
     * CommunityRules is passed as an array here and in addNemoCircleMember, requestOptPrivacy and
     * agreeAddNemoReq.
     */
    void addNemoByNumber(long circleId, String nemoNumber, String password, String name, CommunityRules[] communityRules) throws RemoteException;

    void agreeFriendReq(String tokenId, long[] circleIds) throws RemoteException;

    void removeFriend(long userId) throws RemoteException;

    void deleteNemoCircleMember(long nemoId, long userId, String nemoNumber) throws RemoteException;

    void addNemoCircleMember(long nemoId, long userId, String nemoNumber, CommunityRules[] communityRules) throws RemoteException;

    void exitCircle(long circleId) throws RemoteException;

    List<NemoCircle> getMyNemoCircles() throws RemoteException;

    List<NemoCircle> queryNemoCircleSortByMine() throws RemoteException;

    NemoCircle queryNemoCircleById(long nemoId) throws RemoteException;

    List<NemoCircle> queryNemoCircle() throws RemoteException;

    NemoCircle queryNemoCircleByDeviceId(long deviceId) throws RemoteException;

    List<ShareModel> queryNemoCircleShare(long circleId) throws RemoteException;

    void updateNemoCircle(long circleId, String name) throws RemoteException;

    long countNemoCircle() throws RemoteException;

    void updateShare2HasRead(long circleId) throws RemoteException;

    long countUnreadShare(long circleId) throws RemoteException;

    void logout() throws RemoteException;

    void sdkDropCall(String number) throws RemoteException;

    void updateNemoName(String nemoNumber, long userId) throws RemoteException;

    void enableLipSync(boolean enable) throws RemoteException;

    void enableDBA(boolean dba) throws RemoteException;

    boolean headsetOrBtConnected() throws RemoteException;

    String getDeviceIpAddress() throws RemoteException;

    void sendATmsgtoWS(String msg) throws RemoteException;

    void getCallUrlInfo(String extId) throws RemoteException;

    void queryNemoByNumber(String number, boolean broadcast) throws RemoteException;

    void setContentMode(boolean openContent) throws RemoteException;

    void resumeCall() throws RemoteException;

    void holdCall() throws RemoteException;

    void notifyDebugSettingChanged() throws RemoteException;

    /**
     * The int session parameter recurs in muteAudio, startRecording, stopRecording, answerCall,
     * changeCallMode, dropCall, clickBuzzer and farEndHardwareControl. upgradeCall, holdCall and
     * resumeCall take no session.
     */
    void muteVideo(int session, boolean confirmMuteVideo) throws RemoteException;

    void muteAudio(int session, boolean confirmMuteAudio) throws RemoteException;

    void startRecording(int session, String fileNames) throws RemoteException;

    void stopRecording(int session, String fileNames) throws RemoteException;

    void answerCall(int session, RemoteUri number, PeerType peerType, CallMode callMode, boolean b) throws RemoteException;

    void changeCallMode(int session, CallMode callMode) throws RemoteException;

    void dropCall(int session, String dropCode) throws RemoteException;

    void upgradeCall(CallMode callMode) throws RemoteException;

    void clickBuzzer(int session, boolean b, String nemoNumberName, String nemoNumber, String number) throws RemoteException;

    /**
     * Takes pin, num and appID strings alongside the same RemoteUri, PeerType and CallMode types
     * that answerCall receives.
     */
    void prepareCall(RemoteUri remoteUri, PeerType peerType, CallMode callMode, String pin, String num, String appID) throws RemoteException;

    void syncStorageSpace() throws RemoteException;

    void changePassword(String newPassword, String confirmPassword) throws RemoteException;

    void changePasswordReset(String phone, String psd, String code) throws RemoteException;

    void markEventPlayed(long eventPlayed) throws RemoteException;

    List<KeyNemoEvent> getKeyNemoEvents(long nemoId) throws RemoteException;

    KeyNemoEvent queryKeyEventById(long eventId) throws RemoteException;

    VodStorageSpace getMyStorageSpace() throws RemoteException;

    void genVodPublicUrl(long vodId, long type, long time) throws RemoteException;

    Promotion getLatestPromotion() throws RemoteException;

    List<VodFile> getVodFiles() throws RemoteException;

    String getVodUri(long vodfileId, String clientIp) throws RemoteException;

    void removeVodPublicUrl(long vodfileId, long hour) throws RemoteException;

    VodFile getVodFileById(long vodId) throws RemoteException;

    void updateNemoNettoolAdvice2HasRead(long id) throws RemoteException;

    NemoNettoolAdvice queryUnreadNemoNettoolAdvice(
            long adviceId) throws RemoteException;

    boolean hasUnreadNemoNettoolAdvice(long nemoId) throws RemoteException;

    void setLayoutForceTarget(int target) throws RemoteException;

    void requestLayoutInfo() throws RemoteException;

    long countUnreadFamilyAlbums() throws RemoteException;

    long countUnreadHomeless() throws RemoteException;

    VodFile queryLatestHomelessVod() throws RemoteException;

    void updateHomeless2HasRead() throws RemoteException;

    void clearNotifications() throws RemoteException;

    /**
     * photoIds is an int array while albumId is a long. uploadOneImage takes the image as a String
     * instead of ids.
     */
    void uploadImages(long albumId, int[] photoIds) throws RemoteException;

    void uploadOneImage(long albumId, String image) throws RemoteException;

    void deleteUploadFile(long photoId) throws RemoteException;

    void deleteAlbumFile(long remoteId, String albumFileName, long albumId) throws RemoteException;

    void reUploadImages(long circleId) throws RemoteException;

    String getAlbumCover(long albumId) throws RemoteException;

    List<VodFile> queryHomelessVod() throws RemoteException;

    boolean moveLoginInfo() throws RemoteException;

    boolean hasNemo() throws RemoteException;

    UserProfile getContactById(long userId) throws RemoteException;

    void addOrBindNemoByCode(String activateCode, long nemoId, String nemoName, boolean admin) throws RemoteException;

    void bindDevice(long circleId, String nemoName) throws RemoteException;

    void bindDeviceByCode(String activateCode, long nemoId, String nemoName) throws RemoteException;

    void unBindDevice(long deviceId) throws RemoteException;

    void createTempUser(String name, String phone) throws RemoteException;

    CallSession getOngoingSession() throws RemoteException;

    /**
     * switchMicMute and switchSpeakerMute hand a boolean back to the caller, while setMicMute and
     * setSpeakerMute return nothing. isMuteInput reads the input mute state without changing it.
     */
    boolean switchMicMute(boolean reportToCloud) throws RemoteException;

    boolean isMuteInput() throws RemoteException;

    void setSpeakerMute(boolean mute) throws RemoteException;

    void switchSpeakerOnMode(boolean speaker) throws RemoteException;

    boolean switchSpeakerMute() throws RemoteException;

    boolean isInCall() throws RemoteException;

    void saveDump() throws RemoteException;

    boolean getPrivacyInDevice(long circleId) throws RemoteException;

    UserDevice getDeviceById(long circleId) throws RemoteException;

    List<UserDevice> getMyDevices() throws RemoteException;

    List<UserDevice> getDevicesForDeviceList() throws RemoteException;

    long countDevicesForDeviceList() throws RemoteException;

    List<WrappedDevice> getWrappedDevices() throws RemoteException;

    LoginResponse getLastLoginUser() throws RemoteException;

    boolean isAdminOrIsPrivacyOnlyOneNemo() throws RemoteException;

    void setMicMute(boolean mute) throws RemoteException;

    UserDevice getLoginDevice() throws RemoteException;

    void updateUserKickedOutPrompt(String number) throws RemoteException;

    boolean isMyDevice(long deviceId) throws RemoteException;

    void queryUser(String number) throws RemoteException;

    void requestCmrShareUrl(String eventId) throws RemoteException;

    void reportCmrShare(String eventId, String info) throws RemoteException;

    void clientHasNewVersion() throws RemoteException;

    void requestFavorities(long circleId, long userId, String nemoNumber, boolean admin) throws RemoteException;

    Config getUserDeviceConfigById(long srcId) throws RemoteException;

    void updateDisplayName(String name) throws RemoteException;

    void updateFavoriteName(long circleId, String name) throws RemoteException;

    /**
     * The list is marshalled element by element, so each VideoStreamRequest must be a type the
     * Binder layer can write.
     */
    void requestVideoStreams(List<VideoStreamRequest> layout) throws RemoteException;

    void checkConferencePwd(String number, String pin) throws RemoteException;

    boolean checkNeedLogin() throws RemoteException;

    void addother(int from, String token, List<String> id) throws RemoteException;

    void cancelAddother(int from, List<String> sourceIDs) throws RemoteException;

    void farEndHardwareControl(int session, FECCCommand confirmDTMF, int level) throws RemoteException;

    void updateNewfeature() throws RemoteException;

    void deleteHomelessVod(long vodId) throws RemoteException;

    void updateNotificationToHasFinished(Notification notification) throws RemoteException;

    /**
     * sendActivationCodeForResetPwd takes the same three strings in the same order: to, contentStr
     * and subject.
     */
    void sendActivationCode(String to, String contentStr, String subject) throws RemoteException;

    void sendActivationCodeForResetPwd(String to, String contentStr, String subject) throws RemoteException;

    void checkVerificationCode(String subject, String authCode) throws RemoteException;

    void reportVerificationCode(String appid, String action, String target, String extra) throws RemoteException;

    void setFloatingWindowVisiable(boolean visiable) throws RemoteException;

    void reportUpgradeEvent(String param) throws RemoteException;

    void reportAppStatus(String status) throws RemoteException;

    void reportPromotion(String id, String status) throws RemoteException;

    UserConfig getUserConfig() throws RemoteException;

    void updateUserDeviceConfig(Config userDeviceConfig) throws RemoteException;

    void requestOptPrivacy(long circleId, String param, long userId, CommunityRules[] reasons) throws RemoteException;

    void agreeAddNemoReq(String tokenId, String param, long userId, CommunityRules[] reasons) throws RemoteException;

    List<Notification> getAllNotifications() throws RemoteException;

    void deleteNotification(String id) throws RemoteException;

    void updateLayerOperation2HasRead() throws RemoteException;

    int getDeskTopBadgeCount() throws RemoteException;

    void updateDeskTopBadge() throws RemoteException;

    void updateNotifsToHasRead() throws RemoteException;

    List<Notification> getNewNotifications() throws RemoteException;

    /**
     * Returns a raw Map with no declared key or value types, as queryNemoAvatarsByNemoNumber does,
     * so callers must cast what they read.
     */
    Map queryNemoAvatarsByNemoId() throws RemoteException;

    void uploadNemoAvatar(long nemoId, byte[] data) throws RemoteException;

    Map queryNemoAvatarsByNemoNumber() throws RemoteException;

    /**
     * The meeting name is passed both as its own argument and inside CreateMeetingParam. This
     * interface does not say which one the service uses.
     */
    void createConf(String meetingName, CreateMeetingParam param) throws RemoteException;

    void updatePromotion2HasRead() throws RemoteException;

    void deleteAllNotifications() throws RemoteException;

    void reportOperationActivity(String url, String user, String event) throws RemoteException;

    void sendFeedback(String params) throws RemoteException;

    void updateWelcomeOperation(WelcomeOperation operation) throws RemoteException;

    WelcomeOperation queryWelcomeOperation() throws RemoteException;

    LayerOperation queryLayerOperation() throws RemoteException;

    void sendPushNotificationToken(String xmToken, long androidProperty) throws RemoteException;

    void deleteRecordFile(long time, long circleId, long period, long circleId1) throws RemoteException;

    /**
     * Returns NetworkInfo2 from this codebase's network model package, not Android's own
     * NetworkInfo.
     */
    NetworkInfo2 getNetworkState() throws RemoteException;

    void reportShareEvent(String url, String status) throws RemoteException;

    boolean checkMicEnable() throws RemoteException;

    LoginResponse getLoginResponse() throws RemoteException;

    boolean checkDataLoaded(int type) throws RemoteException;

    void syncFriendInvitation() throws RemoteException;

    void broadcastLocation() throws RemoteException;

    void syncUserConfig() throws RemoteException;

    /**
     * Sends a LoginResponse into the service, the same type that getLastLoginUser and
     * getLoginResponse hand out.
     */
    void initLoginResponse(LoginResponse param) throws RemoteException;

    void sendSaveNetModeProvision(boolean param) throws RemoteException;

    void takeVideoCellScreenShot(String param) throws RemoteException;

    void removeMetadata(long circleId) throws RemoteException;

    /**
     * Like the avatar queries, this returns an untyped Map.
     */
    Map getStatistics() throws RemoteException;

    void resumeAudioState() throws RemoteException;
}
