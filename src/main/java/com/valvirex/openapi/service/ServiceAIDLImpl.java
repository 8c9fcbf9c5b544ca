/*
 * Implements the cross-process service interface of ServiceAIDLStub by forwarding each call to a
 * module that it looks up by tag in the ModuleContainer given at construction: the business, call,
 * audio, network and push modules and the floating-window proxy. Most methods are one-line
 * delegations. A few combine data: getAlbumCover picks the newest of three kinds of media and
 * builds its cover address, and queryNemoCircleShare merges upload, video and album records into
 * ShareModel objects sorted newest first. Client processes register a Messenger through
 * registerCallback, and sendMessage hands each registered client its own copy of a Message,
 * dropping any client whose send throws RemoteException. Two methods post bare message codes to
 * the activity proxy module through the container instead of calling a module.
 */
package com.valvirex.openapi.service;

import android.logging.AppLog;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.utils.BaseUtils;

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
import com.valvirex.openapi.aidl.ServiceAIDLStub;
import com.valvirex.openapi.proxy.FloatingWindowProxy;
import com.valvirex.openapi.business.BusinessModule;
import com.valvirex.openapi.types.Uris;
import com.j256.ormlite.dao.ForeignCollection;

import net.jalvovia.BaseHttpTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import module.audio.AudioModule;
import module.call.CallModule;
import module.container.ModuleContainer;
import module.container.ModuleTag;
import module.network.NetworkModule;
import module.push.PushModule;

import rest.data.Album;
import rest.data.AlbumItem;
import rest.data.Config;
import rest.data.KeyNemoEvent;
import rest.data.LayerOperation;
import rest.data.LoginResponse;
import rest.data.NemoCircle;
import rest.data.NemoNettoolAdvice;
import rest.data.NemoPrivacy;
import rest.data.Notification;
import rest.data.Promotion;
import rest.data.UploadFile;
import rest.data.UserConfig;
import rest.data.UserDevice;
import rest.data.UserNemoCircle;
import rest.data.UserProfile;
import rest.data.VodFile;
import rest.data.VodStorageSpace;
import rest.data.WrappedDevice;
import rest.data.po.CommunityRules;
import rest.model.ShareModel;

/**
 * 定义供外部进程调用的AIDL接口的实现
 * 代理调用组件提供的Module内的方法
 */
public class ServiceAIDLImpl extends ServiceAIDLStub {
    /**
     * 多进程通信消息
     */
    private List<Messenger> mClients = new CopyOnWriteArrayList<>();

    /**
     * 接口实现代理调用
     */
    private ModuleContainer mContainer;

    /**
     * Only keeps the container; nothing is looked up here, so every AIDL call resolves its module
     * from the container at the moment the call arrives.
     */
    public ServiceAIDLImpl(ModuleContainer moduleContainer) {
        this.mContainer = moduleContainer;
    }

    /**
     * Broadcasts to every registered client; the caller keeps ownership of the message passed in,
     * because only copies are sent.
     */
    public void sendMessage(Message message) {
        // Stays null unless some send fails, so the common case with no dead client allocates no
        // extra list.
        List<Messenger> removeList = null;
        // Iterating a CopyOnWriteArrayList walks a snapshot, so registerCallback or
        // unregisterCallback running on a binder thread during the loop cannot raise
        // ConcurrentModificationException; dead clients are still removed only after the loop.
        for (Messenger messenger : mClients) {
            try {
                // Message.obtain(message) makes a fresh copy for each client, since one Message
                // object cannot be queued to several targets at once.
                messenger.send(Message.obtain(message));
            } catch (RemoteException e) {
                // A RemoteException from send is treated as the client process being gone, so the
                // messenger is queued for removal instead of being retried.
                AppLog.info("client is dead, remove it: " + messenger);
                if (removeList == null) {
                    removeList = new ArrayList<>();
                }
                removeList.add(messenger);
            }
        }
        if (removeList != null) {
            // Removing all dead clients in one call copies the backing array once rather than once
            // per client; with three clients where only the second fails, the list afterwards
            // holds the first and the third.
            mClients.removeAll(removeList);
        }
    }
    /**
     *  获取相片缩略图的访问地址
     * @param album
     */
    private String getAlbumHttpThumbNail(AlbumItem album){
        // Returns an empty string, never null, when no album server address is known, so callers
        // can store the result directly.
        String result = "";
        if (Uris.getAlbumServerUrl() != null) {
            // Joins the album server address with the item's thumbnail path into a URI, then
            // passes its text through BaseHttpTask.buildUrl with no extra parameters.
            String thumbUri = Uris.getAlbumUri(
                    Uris.getAlbumServerUrl(), album.getThumbnail()).toString();
            result = BaseHttpTask.buildUrl(thumbUri, null);
        }
        return result;
    }

    /**
     *  获取相片的下载地址
     * @param album
     */
    private String getAlbumHttpUrl(AlbumItem album){
        // Same scheme as the thumbnail helper but built from the item's full image path; the
        // result is also an empty string when the album server address is unknown.
        String result = "";
        if (Uris.getAlbumServerUrl() != null) {
            String thumbUri = Uris.getAlbumUri(
                    Uris.getAlbumServerUrl(), album.getUrl()).toString();
            result = BaseHttpTask.buildUrl(thumbUri, null);
        }
        return result;
    }

    /**
     *  获取视频缩略图的访问地址
     * @param vodFile
     */
    private String getVodHttpThumbNail(VodFile vodFile){
        // Unlike the album helpers, there is no server-address check here: the thumbnail path and
        // file id go straight to Uris.getVodThumbnail and the result through
        // BaseHttpTask.buildUrl.
        String uri = Uris.getVodThumbnail(vodFile.getThumbnail(), vodFile.getFileId());
        String thumbNail = BaseHttpTask.buildUrl(uri, null);
        return thumbNail.toString();
    }

    /**
     * 网络模块
     */
    private NetworkModule getNetworkModule() {
        // Each module getter casts whatever the container holds under its tag, so an object of
        // another type registered under that tag fails with ClassCastException at the call site
        // rather than here.
        return (NetworkModule) mContainer.getModule(ModuleTag.NETWORK_MODULE);
    }

    /**
     * 获取Push模块
     */
    private PushModule getPushModule() {
        return (PushModule) mContainer.getModule(ModuleTag.PUSH_MODULE);
    }

    /**
     * 通话模块
     */
    private CallModule getCallModule() {
        return (CallModule) mContainer.getModule(ModuleTag.CALL_MODULE);
    }

    /**
     * 获取声音相关模块
     */
    private AudioModule getAudioModule() {
        return (AudioModule) mContainer.getModule(ModuleTag.AUDIO_MODULE);
    }

    /**
     * 获取业务处理模块
     */
    private BusinessModule getBusinessModule() {
        return (BusinessModule) mContainer.getModule(ModuleTag.BUSINESS_MODULE);
    }

    /**
     * Returns the floating-window proxy, which is stored in the container under a module tag like
     * the real modules.
     */
    private FloatingWindowProxy getFloatingWindowModule() {
        return (FloatingWindowProxy) mContainer.getModule(ModuleTag.FLOATING_WINDOW_MODULE);
    }

    /**
     * 查询用户资料，用户不属于该圈子时返回null
     * @param circle  NemoCircle
     * @param userId  用户Id
     */
    private UserProfile queryUser(NemoCircle circle, long userId) throws RemoteException {
        // Resolves a user for a share's operator: the login user matches directly; otherwise, when
        // a circle is given, the id must belong to one of its members or to its manager before the
        // contact lookup is tried. For example, with the login user 7 and a circle whose members
        // are 3 and 5 and whose manager is 9, userId 5 or 9 goes on to getContactById, while
        // userId 4 returns null.
        boolean isBelongTo = false;
        UserProfile user = null;
        UserProfile userProfile = getLoginUser();
        // The login user is matched first, so the login user is returned even for a circle it is
        // not listed in.
        if (userId == userProfile.getId()) {
            user = getLoginUser();
        } else {
            // With a null circle the membership check is skipped entirely, and the contact lookup
            // alone decides the result.
            if (circle != null) {
                // Member entries whose user is null are passed over instead of matched.
                for (UserNemoCircle usernc : circle.getUsers()) {
                    UserProfile userobj = usernc.getUser();
                    if (userobj != null && userobj.getId() == userId) {
                        isBelongTo = true;
                        break;
                    }
                }
                // The manager counts as belonging to the circle even when absent from the member
                // list.
                if (circle.getManager().getId() == userId) {
                    isBelongTo = true;
                }
                if (!isBelongTo) {
                    // user is still null at this point, so a non-member yields null.
                    return user;
                }
            }
            // The profile comes from the business module's contact lookup, the same call that the
            // public getContactById makes.
            user = getContactById(userId);
        }
        return user;
    }


    //----------------------- 以下是对外开放的AIDL接口 ------------------------------------

    @Override
    public void deleteAlbumFile(long userId, String recordId, long createTime) throws RemoteException {
        getBusinessModule().deleteAlbumFile(userId, recordId, createTime);
    }

    @Override
    public void deleteAllNotifications() throws RemoteException {
        getBusinessModule().deleteAllNotifications();
    }

    @Override
    public boolean checkMicEnable() throws RemoteException {
        return getAudioModule().checkMicEnable();
    }

    /**
     * 设置麦克风静音
     *
     * @param isMute
     */
    @Override
    public void setMicMute(boolean isMute) throws RemoteException {
        getAudioModule().setMicMute(isMute);
    }


    @Override
    public void changePassword(String oldPassword, String newPassword) throws RemoteException {
        getBusinessModule().changePassword(oldPassword, newPassword);
    }

    @Override
    public void changePasswordReset(String phone, String newPassword, String verificationCode) throws RemoteException {
        getBusinessModule().changePasswordReset(phone, newPassword, verificationCode);
    }

    @Override
    public void clickBuzzer(int position, boolean status, String callKey, String tsUrl, String nonce) throws RemoteException {
        getCallModule().clickBuzzer(position, status, callKey, tsUrl, nonce);
    }

    @Override
    public void bindDevice(long deviceId, String userName) throws RemoteException {
        getBusinessModule().bindDevice(deviceId, userName);
    }

    @Override
    public void bindDeviceByCode(String serialNumber, long visiblity, String name) throws RemoteException {
        getBusinessModule().bindDeviceByCode(serialNumber, visiblity, name);
    }

    @Override
    public void genVodPublicUrl(long deviceId, long fileId, long expireTime) throws RemoteException {
        getBusinessModule().genVodPublicUrl(deviceId, fileId, expireTime);
    }

    @Override
    public void removeVodPublicUrl(long deviceId, long fileId) throws RemoteException {
        getBusinessModule().removeVodPublicUrl(deviceId, fileId);
    }

    @Override
    public void requestFavorities(long deviceId, long fileId, String displayName, boolean unFavorite) throws RemoteException {
        getBusinessModule().requestFavorities(deviceId, fileId, displayName, unFavorite);
    }

    @Override
    public void reUploadImages(long deviceId) throws RemoteException {
        // The public name differs from the module's: this calls reUploadAlbumPicture.
        getBusinessModule().reUploadAlbumPicture(deviceId);
    }

    @Override
    public void syncUserConfig() throws RemoteException {
        getBusinessModule().syncUserConfig();
    }

    @Override
    public void syncStorageSpace() throws RemoteException {
        // Forwards to syncVodStorageSpace; the stored result is read back through
        // getMyStorageSpace.
        getBusinessModule().syncVodStorageSpace();
    }

    @Override
    public void uploadProfilePicture(byte[] image) throws RemoteException {
        getBusinessModule().uploadProfilePicture(image);
    }

    @Override
    public void updateDisplayName(String displayName) throws RemoteException {
        getBusinessModule().updateDisplayName(displayName);
    }

    @Override
    public void clientHasNewVersion() throws RemoteException {
        getBusinessModule().clientHasNewVersion();
    }

    @Override
    public void updateUserKickedOutPrompt(String prompt) throws RemoteException {
        getBusinessModule().updateUserKickedOutPrompt(prompt);
    }

    @Override
    public void initLoginResponse(LoginResponse loginResponse) throws RemoteException {
        getBusinessModule().initLoginResponse(loginResponse);
    }

    @Override
    public void updateNemoName(String nemoName, long deviceId) throws RemoteException {
        getBusinessModule().updateNemoName(nemoName, deviceId);
    }

    @Override
    public void uploadNemoAvatar(long deviceId, byte[] image) throws RemoteException {
        getBusinessModule().uploadNemoAvatar(deviceId, image);
    }

    @Override
    public void addOrBindNemoByCode(String serialNumber, long visiblity, String name, boolean isAdd) throws RemoteException {
        getBusinessModule().addOrBindNemoByCode(serialNumber, visiblity, name, isAdd);
    }

    @Override
    public void queryUser(String phoneNumber) throws RemoteException {
        getBusinessModule().queryUser(phoneNumber);
    }

    @Override
    public void uploadOneImage(long deviceId, String picture) throws RemoteException {
        getBusinessModule().uploadOneImage(deviceId, picture);
    }

    /**
     * Chooses the cover for a device from the newest of its latest video, latest album and latest
     * upload. For example, a video at 500, an album at 800 and an upload whose id is 300 sort as
     * album, video, upload, so the album's first item supplies the address. With none of the three
     * present the result is an empty string.
     */
    @Override
    public String getAlbumCover(long deviceId) {
        // Typed as Object because the three record types share no type here; getLatest tells them
        // apart with instanceof.
        List<Object> objects = new ArrayList<>();
        VodFile latestVodFile = getBusinessModule().getLatestVodFile(deviceId);
        if (latestVodFile != null) {
            objects.add(latestVodFile);
        }
        Album latestAlbum = getBusinessModule().getLatestAlbum(deviceId);
        if (latestAlbum != null) {
            objects.add(latestAlbum);
        }
        UploadFile latestUploadFile = getBusinessModule().getLatestUploadFile(deviceId);
        if (latestUploadFile != null) {
            objects.add(latestUploadFile);
        }
        // 按时间倒序，最新的排在最前
        Collections.sort(objects, new Comparator<Object>() {
            // Sorts newest first using explicit comparisons, not subtraction, so the difference of
            // two long timestamps is never cut down to an int and cannot flip sign.
            @Override
            public int compare(Object lhs, Object rhs) {
                long lhsTimestamp = getLatest(lhs);
                long rhsTimestamp = getLatest(rhs);
                if (rhsTimestamp > lhsTimestamp) {
                    return 1;
                } else if (rhsTimestamp < lhsTimestamp){
                    return -1;
                }
                return 0;
            }

            // Gives 0 for null or any other type, which places such entries last in the descending
            // sort.
            public long getLatest(Object obj) {
                long time = 0;
                if (obj != null) {
                    if (obj instanceof VodFile) {
                        time = ((VodFile) obj).getTimestamp();
                    } else if (obj instanceof Album) {
                        time = ((Album) obj).getTimestamp();
                    } else if (obj instanceof UploadFile) {
                        // An upload's id is used as its time value, the same convention
                        // queryNemoCircleShare uses for an upload's timestamp.
                        time = ((UploadFile) obj).getId();
                    }
                }
                return time;
            }
        });
        String albumUrl = "";
        // Only the first element, the newest after sorting, is used; the rest of the list only
        // took part in the ordering.
        if (objects.size() > 0) {
            Object latest = objects.get(0);
            if (latest instanceof VodFile) {
                albumUrl =  getVodHttpThumbNail((VodFile) latest);
            } else if (latest instanceof  Album){
                // The loop with break just takes the first item; an album with no items leaves the
                // result as an empty string.
                for (AlbumItem item: ((Album)latest).getItems()) {
                    albumUrl =  getAlbumHttpThumbNail(item);
                    break;
                }
            } else if (latest instanceof  UploadFile) {
                // An upload returns the first entry of its file list as it is, without going
                // through the URL helpers used for videos and albums.
                return ((UploadFile) latest).getUploadFiles().get(0);
            }
        }
        return albumUrl;
    }

    @Override
    public void markEventPlayed(long id) throws RemoteException {
        getBusinessModule().markEventPlayed(id);
    }

    @Override
    public void exitCircle(long nemoCircleId) throws RemoteException {
        getBusinessModule().exitCircle(nemoCircleId);
    }

    @Override
    public List<KeyNemoEvent> getKeyNemoEvents(long albumId) throws RemoteException {
        return getBusinessModule().getKeyNemoEvents(albumId);
    }

    @Override
    public KeyNemoEvent queryKeyEventById(long id) throws RemoteException {
        return getBusinessModule().queryKeyEventById(id);
    }

    @Override
    public boolean moveLoginInfo() {
        return getBusinessModule().moveLoginInfo();
    }

    /**
     * 获取用户信息
     */
    @Override
    public UserProfile getLoginUser() throws RemoteException {
        return getBusinessModule().getLoginUser();
    }

    @Override
    public boolean isMyDevice(long deviceId) throws RemoteException {
        return getBusinessModule().isMyDevice(deviceId);
    }

    @Override
    public boolean getPrivacyInDevice(long deviceId) throws RemoteException {
        return getBusinessModule().getPrivacyInDevice(deviceId);
    }

    @Override
    public void unBindDevice(long deviceId) throws RemoteException {
        getBusinessModule().unBindDevice(deviceId);
    }

    @Override
    public void updateNemoCircle(long nemoCircleId, String nemoCircleName) throws RemoteException {
        getBusinessModule().updateNemoCircle(nemoCircleId, nemoCircleName);
    }

    @Override
    public void getCallUrlInfo(String callUrlInfo) throws RemoteException {
        getBusinessModule().getCallUrlInfo(callUrlInfo);
    }

    @Override
    public NemoCircle queryNemoCircleById(long nemoCircleId) throws RemoteException {
        return getBusinessModule().queryNemoCircleById(nemoCircleId);
    }

    @Override
    public Promotion getLatestPromotion() throws RemoteException {
        return getBusinessModule().getLatestPromotion();
    }

    @Override
    public void reportUpgradeEvent(String type) throws RemoteException {
        getBusinessModule().reportUpgradeEvent(type);
    }

    @Override
    public void updatePromotion2HasRead() throws RemoteException {
        getBusinessModule().updatePromotion2HasRead();
    }

    @Override
    public void updateWelcomeOperation(WelcomeOperation operation) throws RemoteException {
        getBusinessModule().updateWelcomeOperation(operation);
    }

    @Override
    public WelcomeOperation queryWelcomeOperation() throws RemoteException {
        return getBusinessModule().queryWelcomeOperation();
    }


    @Override
    public void updateLayerOperation2HasRead() throws RemoteException {
        getBusinessModule().updateLayerOperation2HasRead();
    }

    @Override
    public LayerOperation queryLayerOperation() throws RemoteException {
        return getBusinessModule().queryLayerOperation();
    }

    @Override
    public void removeMetadata(long nemoId) throws RemoteException {
        getBusinessModule().removeMetadata(nemoId);
    }

    @Override
    public void getPushAdvertUrl(String map) throws RemoteException {
        getBusinessModule().getPushAdvertUrl(map);
    }

    @Override
    public VodFile queryLatestHomelessVod() throws RemoteException {
        return getBusinessModule().queryLatestHomelessVod();
    }

    @Override
    public List<VodFile> queryHomelessVod() throws RemoteException {
        return getBusinessModule().queryHomelessVod();
    }

    @Override
    public void deleteHomelessVod(long id) throws RemoteException {
        getBusinessModule().deleteHomelessVod(id);
    }

    @Override
    public boolean checkNeedLogin() throws RemoteException {
        return getBusinessModule().checkNeedLogin();
    }

    @Override
    public void getServerProvision() throws RemoteException {
        // Logs each request before delegating, unlike the other forwarding methods.
        AppLog.info("getServerProvision()");
        getBusinessModule().getServerProvision();
    }

    /**
     * Sends no data to the business module; it only posts a message code to the activity proxy
     * module through the container.
     */
    @Override
    public void notifyDebugSettingChanged() throws RemoteException {
        //notify activity that the debug setting changed
        Message info = Message.obtain();
        // Only what is set; no arg or obj travels with this message, so the receiver can tell it
        // apart only by that code.
        info.what = 6001;
        mContainer.dispatchMessage(ModuleTag.ACTIVITY_PROXY_MODULE, info);

    }

    /**
     * Like notifyDebugSettingChanged, this posts a bare message code to the activity proxy module
     * rather than calling any module directly.
     */
    @Override
    public void callExtActivityCallback() throws RemoteException {
        //通知Activity代理模块
        Message info = Message.obtain();
        info.what = 3044;
        mContainer.dispatchMessage(ModuleTag.ACTIVITY_PROXY_MODULE, info);
    }

    @Override
    public void updateFavoriteName(long favoriteId, String displayName) throws RemoteException {
        getBusinessModule().updateFavoriteName(favoriteId, displayName);
    }

    @Override
    public List<VodFile> getVodFiles() throws RemoteException {
        // The list's VodFile objects are changed in place: each gets its http thumbnail filled in
        // before the list goes back to the client.
        List<VodFile> vodFiles = getBusinessModule().getVodFiles();
        for (VodFile vodFile: vodFiles) {
            vodFile.setHttpThumbnail(getVodHttpThumbNail(vodFile));
        }
        return vodFiles;
    }

    @Override
    public VodFile getVodFileById(long id) throws RemoteException {
        // The id is used as a file id: this calls getVodFileByFileId, and the thumbnail address is
        // set on the result before returning.
        VodFile vodFile = getBusinessModule().getVodFileByFileId(id);
        vodFile.setHttpThumbnail(getVodHttpThumbNail(vodFile));
        return vodFile;
    }

    @Override
    public VodStorageSpace getMyStorageSpace() throws RemoteException {
        return getBusinessModule().getMyStorageSpace();
    }

    @Override
    public List<NemoCircle> getMyNemoCircles() throws RemoteException {
        return getBusinessModule().getMyNemoCircles();
    }

    @Override
    public UserDevice getDeviceById(long deviceId) throws RemoteException {
        return getBusinessModule().getDeviceById(deviceId);
    }

    @Override
    public UserDevice getLoginDevice() throws RemoteException {
        return getBusinessModule().getLoginDevice();
    }

    @Override
    public List<UserDevice> getMyDevices() throws RemoteException {
        return getBusinessModule().getMyDevices();
    }

    @Override
    public Config getUserDeviceConfigById(long deviceId) throws RemoteException {
        return getBusinessModule().getUserDeviceConfigById(deviceId);
    }

    @Override
    public UserConfig getUserConfig() throws RemoteException {
        return getBusinessModule().getUserConfig();
    }

    @Override
    public LoginResponse getLoginResponse() throws RemoteException {
        return getBusinessModule().getLoginResponse();
    }

    @Override
    public LoginResponse getLastLoginUser() throws RemoteException {
        return getBusinessModule().getLastLoginUser();
    }

    @Override
    public void register(RegisterParams param) throws RemoteException {
        getBusinessModule().register(param);
    }

    @Override
    public void dropCall(int reason, String code) throws RemoteException {
        // Ends the call using a reason code and a text code, whereas sdkDropCall ends a call named
        // by a uuid.
        getCallModule().dropCall(reason, code);
    }

    @Override
    public void addother(int selfid, String userid, List<String> number) throws RemoteException {
        // The call module takes an ArrayList, so the incoming list must actually be an ArrayList;
        // any other List type fails the cast with ClassCastException.
        getCallModule().addother(selfid, userid, (ArrayList<String>) number);
    }

    @Override
    public void cancelAddother(int selfid, List<String> uri) throws RemoteException {
        // Same ArrayList precondition as addother for the uri list.
        getCallModule().cancelAddother(selfid, (ArrayList<String>) uri);
    }

    @Override
    public void sdkDropCall(String uuid) throws RemoteException {
        getCallModule().sdkDropCall(uuid);
    }

    @Override
    public void takeVideoCellScreenShot(String filePath) throws RemoteException {
        getCallModule().takeVideoCellScreenShot(filePath);
    }

    @Override
    public void enableLipSync(boolean enabled) throws RemoteException {
        getCallModule().enableLipSync(enabled);
    }

    @Override
    public void enableDBA(boolean enabled) throws RemoteException {
        getCallModule().enableDBA(enabled);
    }

    @Override
    public void setLayoutForceTarget(int peerId) throws RemoteException {
        getCallModule().setLayoutForceTarget(peerId);
    }

    @Override
    public String getVodUri(long deviceId, String fileId) throws RemoteException {
        return getBusinessModule().getVodUri(deviceId, fileId);
    }

    @Override
    public String getDeviceIpAddress() {
        // Reads the IP from the same network state object that getNetworkState returns, without
        // any further processing.
        return getNetworkModule().getNetworkState().getIp();
    }

    @Override
    public void changeCallMode(int peerId, CallMode newMode) throws RemoteException {
        getCallModule().changeCallMode(peerId, newMode);
    }

    @Override
    public NetworkInfo2 getNetworkState() throws RemoteException {
        return getNetworkModule().getNetworkState();
    }

    @Override
    public void upgradeCall(CallMode newMode) throws RemoteException {
        getCallModule().upgradeCall(newMode);
    }

    @Override
    public CallSession getOngoingSession() throws RemoteException {
        return getCallModule().getOngoingSession();
    }

    @Override
    public Map<String, Object> getStatistics() throws RemoteException {
        return getCallModule().getStatistics();
    }

    @Override
    public boolean isInCall() throws RemoteException {
        return getCallModule().isInCall();
    }

    @Override
    public void answerCall(int peerId, RemoteUri remote, PeerType peerType, CallMode callMode, boolean preview) throws RemoteException {
        getCallModule().answerCall(peerId, remote, peerType, callMode, preview);
    }

    @Override
    public void prepareCall(RemoteUri remote, PeerType peerType, CallMode callMode, String extra, String displayName, String pictureUrl) throws RemoteException {
        getCallModule().prepareCall(remote, peerType, callMode, extra, displayName, pictureUrl);
    }

    @Override
    public boolean isMuteInput() throws RemoteException {
        return getAudioModule().isMuteInput();
    }

    @Override
    public boolean switchSpeakerMute() throws RemoteException {
        // Unlike setSpeakerMute it takes no target state; the audio module decides the new state
        // and returns a boolean.
        return getAudioModule().switchSpeakerMute();
    }

    @Override
    public void setSpeakerMute(boolean isMute) throws RemoteException {
        getAudioModule().setSpeakerMute(isMute);
    }

    @Override
    public void switchSpeakerOnMode(boolean isOnMode) throws RemoteException {
        getAudioModule().switchSpeakerOnMode(isOnMode);
    }

    @Override
    public boolean headsetOrBtConnected() throws RemoteException {
        return getAudioModule().headsetOrBtConnected();
    }


    @Override
    public boolean switchMicMute(boolean isMute) throws RemoteException {
        // Unlike setMicMute, this returns the audio module's boolean result to the caller.
        return getAudioModule().switchMicMute(isMute);
    }

    @Override
    public void saveDump() throws RemoteException {
        getCallModule().saveDump();
    }

    @Override
    public void resumeAudioState() throws RemoteException {
        getAudioModule().resumeAudioState();
    }

    @Override
    public void muteAudio(int peerId, boolean isMuted) throws RemoteException {
        getCallModule().muteAudio(peerId, isMuted);
    }

    @Override
    public void requestVideoStreams(List<VideoStreamRequest> streams) throws RemoteException {
        // The call module takes an ArrayList of stream requests, so the incoming list must be an
        // ArrayList or the cast throws ClassCastException.
        getCallModule().requestVideoStreams((ArrayList<VideoStreamRequest>) streams);
    }

    @Override
    public void requestLayoutInfo() throws RemoteException {
        getCallModule().requestLayoutInfo();
    }

    @Override
    public void startRecording(int peerId, String recordType) throws RemoteException {
        getCallModule().startRecording(peerId, recordType);
    }

    @Override
    public void stopRecording(int peerId, String recordType) throws RemoteException {
        getCallModule().stopRecording(peerId, recordType);
    }

    @Override
    public void setContentMode(boolean isContent) throws RemoteException {
        getCallModule().setContentMode(isContent);
    }

    @Override
    public void muteVideo(int peerId, boolean isMuted) throws RemoteException {
        getCallModule().muteVideo(peerId, isMuted);
    }

    @Override
    public void holdCall() throws RemoteException {
        getCallModule().holdCall();
    }

    @Override
    public void resumeCall() throws RemoteException {
        getCallModule().resumeCall();
    }

    @Override
    public void farEndHardwareControl(int peerId, FECCCommand command, int coord) throws RemoteException {
        getCallModule().farEndHardwareControl(peerId, command, coord);
    }

    @Override
    public boolean isWebSocketConnected() throws RemoteException {
        return getPushModule().isWebSocketConnected();
    }

    @Override
    public void sendATmsgtoWS(String message) {
        // The AIDL name differs from the module's: the text is passed unchanged to
        // PushModule.sendToWebSocket.
        getPushModule().sendToWebSocket(message);
    }


    @Override
    public void login(LoginParams param) throws RemoteException {
        getBusinessModule().login(param);
    }

    @Override
    public void syncFriendInvitation() throws RemoteException {
        getBusinessModule().syncFriendInvitation();
    }

    @Override
    public List<UserProfile> getContacts() throws RemoteException {
        return getBusinessModule().getContacts();
    }

    @Override
    public void createTempUser(String phoneNumber, String smsText) {
        getBusinessModule().createTempUser(phoneNumber, smsText);
    }

    @Override
    public void getTmpKey() {
         getBusinessModule().getTmpKey();
    }

    @Override
    public void updateNotifsToHasRead() throws RemoteException {
         getBusinessModule().updateNotifsToHasRead();
    }

    @Override
    public long countUnreadHomeless() {
        return getBusinessModule().countUnreadHomeless();
    }

    @Override
    public UserProfile getContactById(long id) throws RemoteException {
        return getBusinessModule().getContactById(id);
    }

    @Override
    public void updateNotificationToHasFinished(Notification notification) throws RemoteException {
         getBusinessModule().updateNotificationToHasFinished(notification);
    }

    @Override
    public void updateHomeless2HasRead() {
         getBusinessModule().updateHomeless2HasRead();
    }

    @Override
    public List<NemoCircle> queryNemoCircle() throws RemoteException {
        return getBusinessModule().queryNemoCircle();
    }

    @Override
    public NemoCircle queryNemoCircleByDeviceId(long deviceId) throws RemoteException {
        return getBusinessModule().queryNemoCircleByDeviceId(deviceId);
    }

    @Override
    public void updateUserDeviceConfig(Config config) throws RemoteException {
         getBusinessModule().updateUserDeviceConfig(config);
    }

    @Override
    public long countUnreadFamilyAlbums() throws RemoteException {
        // The public name is plural while the module method is countUnreadFamilyAlbum.
        return getBusinessModule().countUnreadFamilyAlbum();
    }

    @Override
    public List<Notification> getAllNotifications() throws RemoteException {
        return getBusinessModule().getAllNotifications();
    }

    @Override
    public List<Notification> getNewNotifications() throws RemoteException {
        return getBusinessModule().getNewNotifications();
    }

    @Override
    public void deleteNotification(String notificationId) {
         getBusinessModule().deleteNotification(notificationId);
    }

    @Override
    public void deleteRecordFile(long deviceId, long recordId, long fileId, long timestamp) throws RemoteException {
        getBusinessModule().deleteRecordFile(deviceId, recordId, fileId, timestamp);
    }

    @Override
    public long countNemoCircle() throws RemoteException {
        return getBusinessModule().countNemoCircle();
    }

    @Override
    public long countUnreadShare(long deviceId) {
        return getBusinessModule().countUnreadShare(deviceId);
    }

    @Override
    public void updateShare2HasRead(long deviceId) {
         getBusinessModule().updateShare2HasRead(deviceId);
    }

    @Override
    public void deleteUploadFile(long recordid) throws RemoteException {
         getBusinessModule().deleteUploadFile(recordid);
    }

    @Override
    public void logout() throws RemoteException {
         getBusinessModule().logout();
    }

    @Override
    public void updateNewfeature() {
         getBusinessModule().updateNewfeature();
    }

    @Override
    public void createConf(String confType, CreateMeetingParam param) {
        getBusinessModule().createConf(confType, param);
    }

    @Override
    public void checkConferencePwd(String nemoNumber, String roomPwd) {
         getBusinessModule().checkConferencePwd(nemoNumber, roomPwd);
    }

    @Override
    public void updateNemoNettoolAdvice2HasRead(long adviceId) {
        getBusinessModule().updateNemoNettoolAdvice2HasRead(adviceId);
    }

    @Override
    public List<UserDevice> getDevicesForDeviceList() throws RemoteException {
        return getBusinessModule().getDevicesForDeviceList();
    }

    @Override
    public long countDevicesForDeviceList() throws RemoteException {
        return getBusinessModule().countDevicesForDeviceList();
    }

    @Override
    public void reportAppStatus(String status) throws RemoteException {
         getBusinessModule().reportAppStatus(status);
    }

    @Override
    public List<WrappedDevice> getWrappedDevices() throws RemoteException {
        return getBusinessModule().getWrappedDevices();
    }

    @Override
    public void addNemoByNumber(long deviceId, String serialNumber, String nemoNumber, String nemoName, CommunityRules[] privacyList) throws RemoteException {
         getBusinessModule().addNemoByNumber(deviceId, serialNumber, nemoNumber, nemoName, privacyList);
    }

    @Override
    public void addNemoCircleMember(long deviceId, long nemoCircleId, String userId, CommunityRules[] privacyRules) throws RemoteException {
         getBusinessModule().addNemoCircleMember(deviceId, nemoCircleId, userId, privacyRules);
    }

    @Override
    public void deleteNemoCircleMember(long circleId, long deviceId, String userId) throws RemoteException {
         getBusinessModule().deleteNemoCircleMember(circleId, deviceId, userId);
    }

    @Override
    public void requestOptPrivacy(long deviceId, String userId, long nemoCircleId, CommunityRules[] privacyRules) throws RemoteException {
         getBusinessModule().requestOptPrivacy(deviceId, userId, nemoCircleId, privacyRules);
    }

    @Override
    public void agreeAddNemoReq(String serialNumber, String message, long timestamp, CommunityRules[] privacyRules) throws RemoteException {
         getBusinessModule().agreeAddNemoReq(serialNumber, message, timestamp, privacyRules);
    }

    @Override
    public void reportVerificationCode(String phoneNumber, String verificationCode, String event, String errorType) throws RemoteException {
         getBusinessModule().reportVerificationCode(phoneNumber, verificationCode, event, errorType);
    }

    @Override
    public void sendPushNotificationToken(String netmode, long appId) throws RemoteException {
         getBusinessModule().sendPushNotificationToken(netmode, appId);
    }

    @Override
    public void reportPromotion(String promotionId, String event) throws RemoteException {
         getBusinessModule().reportPromotion(promotionId, event);
    }

    @Override
    public NemoNettoolAdvice queryUnreadNemoNettoolAdvice(long deviceId) {
        return getBusinessModule().queryUnreadNemoNettoolAdvice(deviceId);
    }

    @Override
    public void inviteFriend(String number, long[] date, NemoPrivacy privacy) throws RemoteException {
         getBusinessModule().inviteFriend(number, date, privacy);
    }

    @Override
    public void requestCmrShareUrl(String shareId) throws RemoteException {
         getBusinessModule().requestCmrShareUrl(shareId);
    }

    @Override
    public void sendSaveNetModeProvision(boolean needSaveMode) {
         getBusinessModule().sendSaveNetModeProvision(needSaveMode);
    }

    @Override
    public void getVirtualNemos() {
         getBusinessModule().getVirtualNemos();
    }

    @Override
    public void checkVerificationCode(String phone, String verificationCode) throws RemoteException {
        getBusinessModule().checkVerificationCode(phone, verificationCode);
    }

    @Override
    public boolean checkDataLoaded(int prov) throws RemoteException {
        return getBusinessModule().checkDataLoaded(prov);
    }

    @Override
    public boolean hasNemo() throws RemoteException {
        return getBusinessModule().hasNemo();
    }

    @Override
    public void sendFeedback(String feedback) throws RemoteException {
        getBusinessModule().sendFeedback(feedback);
    }

    @Override
    public void clearNotifications() throws RemoteException {
        getBusinessModule().clearNotifications();
    }

    @Override
    public Map<String, String> queryNemoAvatarsByNemoNumber() throws RemoteException {
        return getBusinessModule().queryNemoAvatarsByNemoNumber();
    }

    @Override
    public Map<Long, String> queryNemoAvatarsByNemoId() throws RemoteException {
        return getBusinessModule().queryNemoAvatarsByNemoId();
    }

    @Override
    public void addFriend(long userId, String smsText, long[] nemoId, NemoPrivacy privacy) throws RemoteException {
        getBusinessModule().addFriend(userId, smsText, nemoId, privacy);
    }

    @Override
    public void agreeFriendInvitation(long userId) throws RemoteException {
        getBusinessModule().agreeFriendInvitation(userId);
    }

    @Override
    public void agreeFriendReq(String smsText, long[] nemoIds) throws RemoteException {
        getBusinessModule().agreeFriendReq(smsText, nemoIds);
    }

    @Override
    public void removeFriend(long userId) throws RemoteException {
        getBusinessModule().removeFriend(userId);
    }

    @Override
    public void sendActivationCode(String phone, String userName, String password) throws RemoteException {
        getBusinessModule().sendActivationCode(phone, userName, password);
    }

    @Override
    public void sendActivationCodeForResetPwd(String account, String accountType, String username) throws RemoteException {
        getBusinessModule().sendActivationCodeForResetPwd(account, accountType, username);
    }

    @Override
    public void uploadImages(long deviceId, int[] positions) throws RemoteException {
        getBusinessModule().uploadImages(deviceId, positions);
    }

    @Override
    public void queryNemoByNumber(String nemoAccount, boolean isNemoAppCall) throws RemoteException {
        getBusinessModule().queryNemoByNumber(nemoAccount, isNemoAppCall);
    }

    @Override
    public void updateDeskTopBadge() throws RemoteException {
        getBusinessModule().updateDeskTopBadge();
    }

    @Override
    public int getDeskTopBadgeCount() throws RemoteException {
        return getBusinessModule().getDeskTopBadgeCount();
    }

    @Override
    public void reportShareEvent(String shareId, String reportInfo) throws RemoteException {
        getBusinessModule().reportShareEvent(shareId, reportInfo);
    }

    @Override
    public void reportCmrShare(String from, String to) throws RemoteException {
        getBusinessModule().reportCmrShare(from, to);
    }

    @Override
    public void reportOperationActivity(String name, String operationName, String operationContent) throws RemoteException {
        getBusinessModule().reportOperationActivity(name, operationName, operationContent);
    }

    @Override
    public void setFloatingWindowVisiable(boolean flag) throws RemoteException {
        // Goes to the floating-window proxy's setFloatingVisible, not to the business module.
        getFloatingWindowModule().setFloatingVisible(flag);
    }

    @Override
    public boolean isAdminOrIsPrivacyOnlyOneNemo() throws RemoteException {
        return getBusinessModule().isAdminOrIsPrivacyOnlyOneNemo();
    }

    @Override
    public void broadcastLocation() throws RemoteException {
        getBusinessModule().broadcastLocation();
    }

    @Override
    public void registerCallback(Messenger clientMessenger) throws RemoteException {
        // No duplicate check: a messenger registered twice is stored twice and receives each
        // broadcast twice until removed twice.
        mClients.add(clientMessenger);
    }

    @Override
    public void unregisterCallback(Messenger clientMessenger) throws RemoteException {
        // Removes only the first equal messenger; an unknown messenger leaves the list unchanged.
        mClients.remove(clientMessenger);
    }

    /**
     * Builds one newest-first list of shares for a device from three sources: upload records,
     * videos and albums. Uploads are always credited to the login user, videos are kept only when
     * open to the circle or made by the login user, and albums are kept whole with their item
     * addresses rebuilt.
     */
    @Override
    public List<ShareModel> queryNemoCircleShare(long nemoId) throws RemoteException {
        // The circle is fetched once and reused for every operator lookup below; if it is null,
        // queryUser skips the membership check.
        NemoCircle nemoCircle = queryNemoCircleByDeviceId(nemoId);
        AppLog.info("CircleAlbumFragment queryShares called." + "nemoCircle" + "------");
        List<ShareModel> shares = new ArrayList<>();
        List<UploadFile> uploadFiles = getBusinessModule().queryUploadFiles(nemoId);
        // A null or empty upload list adds nothing and does not stop the video and album passes.
        if (uploadFiles != null && uploadFiles.size() > 0) {
            for (UploadFile uploadFile : uploadFiles) {
                ShareModel share = new ShareModel();
                share.setSotrageType(ShareModel.SotrageType.UPLOADFILE);
                share.setId(Long.toString(uploadFile.getId()));
                share.setCount(uploadFile.getUploadFiles().size());
                // Matches status text without regard to case: upload in progress gives state 0,
                // failed gives 1 and succeeded gives 2; any other status leaves the share's state
                // at its default.
                if (uploadFile.getStatus().equalsIgnoreCase(
                        UploadFile.Status.UPLOAD.getStatus())) {
                    share.setState(0);
                } else if (uploadFile.getStatus().equalsIgnoreCase(
                        UploadFile.Status.UPLOAD_FAIL.getStatus())) {

                    share.setState(1);
                } else if (uploadFile.getStatus().equalsIgnoreCase(
                        UploadFile.Status.UPLOAD_SUCCED.getStatus())) {
                    share.setState(2);
                }

                // Upload shares are credited to the current login user rather than being resolved
                // through queryUser.
                UserProfile userProfile = getLoginUser();
                if (userProfile != null) {
                    share.setOperatorId(userProfile.getId());
                    share.setOperatorName(userProfile.getDisplayName());
                    share.setOperatorPicture(userProfile.getProfilePicture());
                }
                share.setNemoId(uploadFile.getNemoId());
                // The upload's id doubles as its timestamp in the sort below, as in getAlbumCover.
                share.setTimestamp(uploadFile.getId());
                // The record id is converted with BaseUtils.toStr, with an empty string passed as
                // the fallback value.
                share.setRecordid(BaseUtils.toStr(uploadFile.getRecordid(), ""));
                share.setUploadFiles(uploadFile.getUploadFiles());
                shares.add(share);
            }
        }
        List<VodFile> vodFiles = getBusinessModule().getVodFilesByNemoId(nemoId);
        if (vodFiles != null && vodFiles.size() > 0) {
            for (VodFile vodFile : vodFiles) {
                ShareModel share = new ShareModel();
                share.setSotrageType(ShareModel.SotrageType.VODFILE);
                // Video shares are keyed by the favorite id, while the file id is stored
                // separately.
                share.setId(Long.toString(vodFile.getFavoriteId()));
                share.setFileId(vodFile.getFileId());
                share.setVodThumbnail(vodFile.getThumbnail());
                share.setVodCryptoKey(vodFile.getCryptoKey());
                share.setDuration(vodFile.getDuration());
                share.setType(vodFile.getType());
                share.setState(vodFile.getState());
                share.setOpenToCircle(vodFile.isOpenToCircle());
                // 仅保留对圈子公开或自己操作的视频
                if (vodFile.isOpenToCircle() || vodFile.getOperator() == getLoginUser().getId()) {
                    // An operator outside the circle gives a null profile; the share is still
                    // added, just without operator id, name or picture.
                    UserProfile userProfile = queryUser(nemoCircle, vodFile.getOperator());
                    if (userProfile != null) {
                        share.setOperatorId(userProfile.getId());
                        share.setOperatorName(userProfile.getDisplayName());
                        share.setOperatorPicture(userProfile.getProfilePicture());
                    }
                    // The nemo id of a video share comes from the video's device field.
                    share.setNemoId(vodFile.getDevice());
                    share.setTimestamp(vodFile.getTimestamp());
                    shares.add(share);
                }

            }
        }
        List<Album> albums = getBusinessModule().queryAlbums(nemoId);
        if (albums != null && albums.size() > 0) {
            for (Album album : albums) {
                ShareModel share = new ShareModel();
                share.setSotrageType(ShareModel.SotrageType.ALBUM);
                share.setId(album.getRecordid());
                // The album count is narrowed from long to int for the share.
                share.setCount((int) album.getCount());
                UserProfile userProfile = queryUser(nemoCircle, album.getOperator());
                if (userProfile != null) {
                    share.setOperatorId(userProfile.getId());
                    share.setOperatorName(userProfile.getDisplayName());
                    share.setOperatorPicture(userProfile.getProfilePicture());
                }
                share.setNemoId(album.getNemoid());
                share.setTimestamp(album.getTimestamp());
                // Each item's thumbnail and url become full signed URLs before the collection is
                // handed to the share.
                ForeignCollection<AlbumItem> fItems = album.getItems();
                for (AlbumItem item : fItems) {
                    item.setThumbnail(getAlbumHttpThumbNail(item));
                    item.setUrl(getAlbumHttpUrl(item));
                }
                share.setItems(fItems);
                shares.add(share);
            }
        }
        // 按时间倒序
        Collections.sort(shares, new Comparator<ShareModel>() {
            @Override
            public int compare(ShareModel lhs, ShareModel rhs) {
                // Descending by timestamp with explicit comparisons to avoid long overflow;
                // because Collections.sort is stable, shares with equal timestamps keep their
                // insertion order of uploads, then videos, then albums.
                if (lhs.getTimestamp() < rhs.getTimestamp()) {
                    return 1;
                } else if (lhs.getTimestamp() > rhs.getTimestamp()) {
                    return -1;
                }
                return 0;
            }
        });

        return shares;
    }

    /**
     * Returns null when the circle query returns null and an empty list as it is; otherwise it
     * sorts in place so that circles managed by the login user come first.
     */
    @Override
    public List<NemoCircle> queryNemoCircleSortByMine() throws RemoteException {
        List<NemoCircle> nemoCircles = queryNemoCircle();
        if (nemoCircles == null) {
            return null;
        } else if (nemoCircles.size() == 0) {
            return nemoCircles;
        } else {
            // Read once into a final local so the anonymous comparator can use it without fetching
            // the login user on every comparison.
            final long id = getLoginUser().getId();
            // 自己管理的圈子排在前面
            Collections.sort(nemoCircles, new Comparator<NemoCircle>() {
                @Override
                public int compare(NemoCircle lhs, NemoCircle rhs) {
                    // Scores a circle 1 when the login user manages it and 0 otherwise; right
                    // minus left then puts the 1s first. With the stable sort, A (other), B
                    // (mine), C (other) becomes B, A, C.
                    int left = lhs.getManager().getId() == id ? 1 : 0;
                    int right = rhs.getManager().getId() == id ? 1 : 0;
                    return right - left;
                }
            });
            return nemoCircles;
        }
    }

    @Override
    public boolean hasUnreadNemoNettoolAdvice(long id) throws RemoteException {
        // Forwards the check for an unread network-tool advice to the business module under the
        // same id.
        return getBusinessModule().hasUnreadNemoNettoolAdvice(id);
    }

}
