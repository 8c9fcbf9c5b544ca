package com.valvirex.openapi.business;

import android.logging.AppLog;
import android.annotation.SuppressLint;

import api.business.WelcomeOperation;

import com.valvirex.openapi.types.Uris;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rest.data.Album;
import rest.data.AlbumItem;
import rest.data.AlbumRestData;
import rest.data.CloudMeetingRoom;
import rest.data.Config;
import rest.data.DeviceNemoCircle;
import rest.data.KeyNemoEvent;
import rest.data.LayerOperation;
import rest.data.LoginResponse;
import rest.data.NemoCircle;
import rest.data.NemoNettoolAdvice;
import rest.data.Notification;
import rest.data.Promotion;
import rest.data.ServerConfigResponse;
import rest.data.UploadFile;
import rest.data.UserConfig;
import rest.data.UserDevice;
import rest.data.UserNemoCircle;
import rest.data.UserProfile;
import rest.data.VodFile;
import rest.data.VodStorageSpace;
import rest.data.WrappedDevice;

public class DatabaseAccessor {

    private static final int MAX_NEMO_KEY_EVENTS = 10;
    private UserConfig userConfig;
    private long lastSyncDataTimestamp;
    private ServerConfigResponse serverConfigResponse;

    /**
     * This is the only synchronized method. The other getters and setters read and write the same
     * fields without a lock.
     */
    public synchronized boolean checkNeedLogin() {
        AppLog.debug(">>DatabaseAccessor checkNeedLogin" + Thread.currentThread().getId() + ":" + Thread.currentThread());
        LoginResponse userinfo = this.getLoginResponse();
        if (userinfo == null) {
            AppLog.debug("DatabaseAccessor LoginResponse null");
            return true;
        } else {
            // A cached login sets the global server address from its server URL as a side effect.
            // Without a cached login, the address is left as it was.
            Uris.setServerAddress(getLoginResponse().getServerUrl());
            return false;
        }


    }

    public Map<String, String> queryNemoAvatarsByNemoNumber() {
        return null;
    }

    /**
     * This stores the reference as given. A later change to the passed object shows up through
     * getUserConfig.
     */
    public void saveUserConfigResponse(UserConfig userConfig) {
        this.userConfig = userConfig;
    }

    /**
     * LoginResponse缓存在内存中.
     */
    private LoginResponse userinfo;




    /**
     * This replaces any earlier login. Passing null has the same effect as logout for
     * checkNeedLogin.
     */
    public void saveLoginResponse(LoginResponse userinfo) {
        AppLog.info(">>saveLoginResponse" + userinfo);
        this.userinfo = userinfo;
    }




    public LoginResponse getLoginResponse() {
        return userinfo;
    }

    public void updateCallRecordPwd(String orderId, String recordPwd) {

    }

    /**
     * db，目前数据在内存中.
     */
    public void saveUserLogout() {
        // Logout clears only the login response. The user config, server config and sync timestamp
        // stay in memory.
        clearCachedUserInfo();

    }


    /**
     * 清除缓存的用户信息和内存中的User记录.
     */
    private void clearCachedUserInfo() {
        userinfo = null;
    }


    /**
     * This returns null when nobody is logged in, so callers must check before use.
     */
    public UserProfile getLoginUser() {
        return getLoginResponse() == null ? null : getLoginResponse().getUserProfile();
    }

    public void updateCurrentUserDisplayName(String displayName) {
        // This throws NullPointerException if called while no login response is cached.
        getLoginUser().setDisplayName(displayName);
    }

    public void updateCurrentUserProfilePicture(String profilePicture) {
        // This throws NullPointerException if called while no login response is cached, the same
        // as the display name update.
        getLoginUser().setProfilePicture(profilePicture);
    }

    public void updateUserKickedOutPrompt(String kickedOutPrompt) {
        // Unlike the profile updates, this does nothing when no login is cached.
        LoginResponse loginResponse = getLoginResponse();
        if (loginResponse != null) {
            loginResponse.setKickedOutPrompt(kickedOutPrompt);
        }
    }

    @SuppressLint("UseSparseArrays")
    public Map<Long, String> queryNemoAvatarsByNemoId() {
        return null;
    }

    public LoginResponse getLastLoginUser() {
        return getLoginResponse();
    }

    public void saveContactList(List<UserProfile> contactList) {

    }

    public List<UserProfile> getContacts() {
        return null;
    }

    public UserProfile getContactById(long profileId) {
        return null;
    }

    public void deleteNemoCircle(NemoCircle nemoCircle) {

    }

    public void createOrUpdateContact(UserProfile userProfile) {

    }

    public void updateToFriend(long contactId) {

    }

    public void deleteNemoCirclesWithDeviceIds(long[] deviceId, long[] profileIds) {

    }

    public void deleteAllNemoCircles() {

    }

    public void createOrUpdateNemoCircle(NemoCircle nemoCircle) {

    }

    public List<NemoCircle> queryNemoCircle() {
        return null;
    }

    public List<NemoCircle> getMyNemoCircles() {
        return null;
    }

    public void createOrUpdateDeviceNemoCircle(DeviceNemoCircle deviceNemoCircle) {

    }

    public void createOrUpdateUserNemoCircle(UserNemoCircle userNemoCircle) {

    }

    public List<NemoCircle> queryNemoCircleByManagerId(long nemoId) {
        return null;
    }

    public long countNemoCircle() {
        return 0;
    }

    public List<NemoCircle> queryNemoCircleByDeviceId(long deviceId) {
        return null;
    }

    public void updateNemoName(String newDisplayName, long deviceId) {

    }

    public NemoCircle queryNemoCircleById(long profileId) {
        return null;
    }

    public void createOrUpdateDevice(UserDevice udevice) {

    }

    public void deleteUserNemoCircle(List<UserNemoCircle> deleteUserNemoCircle) {

    }

    public void updateDeviceNemoCirclePrivacy(Long ownerId, Long deviceId, Boolean enableEmoji) {

    }

    public void updateUserNemoCirclePrivacy(Long ownerId, Long deviceId, Boolean enableEmoji) {

    }

    public void removeDevice(long deviceId) {

    }

    public void updateObserverPermission(long nemoId, boolean b) {

    }

    /**
     * This returns null when nobody is logged in.
     */
    public UserDevice getLoginDevice() {
        return getLoginResponse() == null ? null : getLoginResponse().getUserDevice();
    }

    public UserDevice getDeviceById(long deviceId) {
        return null;
    }

    public List<UserDevice> getMyDevices() {
        return null;
    }

    public void removeDevicesByDeviceId(long deviceId) {

    }

    public void updateNemoAvatar(long deviceId, String newDisplayName) {
        // getDeviceById always returns null here, so this method currently changes nothing. The
        // second argument is stored as the avatar.
        UserDevice device = getDeviceById(deviceId);
        if (device != null){
            device.setAvatar(newDisplayName);
        }
    }

    public void createOrUpdateWelcomeOperation(WelcomeOperation oper) {

    }

    public void deleteWelcomeOperation() {

    }

    public void deleteOtherPromotionsExclude(long promotionId) {

    }

    public long countUnreadAlbum() {
        return 0;
    }

    public void updateAlbumReadStatus(long recordId, boolean b) {

    }

    public void updatePromotion2HasRead() {

    }

    public Promotion getLatestPromotion() {
        return null;
    }

    public void createOrUpdatePromotion(Promotion promotion) {

    }

    public void deleteAllPromotions() {

    }

    public void createOrUpdateUploadFile(UploadFile uploadFile) {

    }

    public void deleteUploadFile(long deviceId, String path) {

    }

    public UploadFile queryUploadFile(long deviceId, String path) {
        return null;
    }

    public List<UploadFile> queryUploadFile(String path) {
        return null;
    }

    public List<UploadFile> queryUploadFiles(long deviceId) {
        return null;
    }

    public UploadFile getLatestUploadFile(long deviceId) {
        return null;
    }

    public void deleteUploadFile(long deviceId) {

    }

    public WelcomeOperation queryWelcomeOperation() {
        return null;
    }

    public void updatedAllKeyEvents(List<KeyNemoEvent> keyEvents) {

    }

    public List<KeyNemoEvent> queryKeyEventByDeviceId(long deviceId) {
        return null;
    }

    public void removeKeyNemoEvent(long key) {

    }

    public void saveTopKeyEvent(KeyNemoEvent keyNemoEvent) {

    }

    public KeyNemoEvent getKeyNemoEvent(long key) {
        return null;
    }

    public VodFile queryLatestHomelessVod() {
        return null;
    }

    public long countUnreadVodFile(long nemoId) {
        return 0;
    }

    public void saveFavoriteFiles(List<VodFile> vodFiles) {

    }

    public List<VodFile> getVodFiles() {
        return null;
    }

    public boolean isAdminOrIsPrivacyOnlyOneNemo() {
        return false;
    }

    public long countDevicesForDeviceList() {
        return 0;
    }

    public List<UserDevice> getDevicesForDeviceList() {
        return null;
    }

    public void deleteFamilyAlbumByNemoId(long nemoId) {

    }

    public void deleteAlbumByNemoId(long nemoId) {

    }

    public long countUnreadVodFileExclued(long nemoId) {
        return 0;
    }

    public VodStorageSpace getMyStorageSpace() {
        return null;
    }

    public void saveVodStorageSpaceResponse(VodStorageSpace vodStorageSpace) {

    }

    public List<WrappedDevice> getWrappedDevices() {
        return null;
    }

    public void deleteLayerOperation() {

    }

    public void createOrUpdateLayerOperation(LayerOperation layerOperation) {

    }

    public LayerOperation queryLayerOperation() {
        return null;
    }

    public void updateLayerOperation2HasRead() {

    }

    public void saveSyncDeviceListResponse(List<UserDevice> deviceList) {

    }

    public void saveVodToFavorite(KeyNemoEvent keyNemoEvent) {

    }

    public void saveRequestedByNemoNumber(UserProfile userProfile) {

    }

    public void saveRequestedFriend(UserProfile userProfile) {

    }

    public void deleteNotifications(List<Notification> notifications) {

    }

    public long getLastNotificationTimestamp() {
        return 0;
    }

    public void createOrUpdateNotification(Notification notification) {

    }

    public long countNewNotification() {
        return 0;
    }

    public void updateNotifsToHasRead() {

    }

    public void deleteNotificationByNemoId(long nemoId) {

    }

    public void createOrUpdateAlbum(Album album) {

    }

    public void updateLastNotifTime(long serverTimestamp) {

    }

    public void deleteUploadFileByNemoId(long nemoId) {

    }

    public void saveNemoNettoolAdviceWithDeleteOldByNemoId(NemoNettoolAdvice nemoNettoolAdvice) {

    }

    public boolean hasUnreadNemoNettoolAdvice(long nemoId) {
        return false;
    }

    public void saveAlbumsFromApi(long nemoId, List<Album> albums, List<AlbumRestData> albumRestDatas) {

    }

    public long countUnreadAlbum(long nemoId) {
        return 0;
    }

    public List<Album> queryAlbums(long nemoId) {
        return null;
    }

    public void createOrUpdateAlbumItem(AlbumItem albumItem) {

    }

    public List<AlbumItem> queryAlbumItemByRecordID(String recordId) {
        return null;
    }

    public UploadFile queryUploadFile(long deviceId) {
        return null;
    }

    public Album queryAlbumByRecordId(String recordId) {
        return null;
    }

    public void createOrUpdateAlbumItems(List<AlbumItem> albumItems){

    }

    public void createOrUpdateAlbumAndItems(boolean delete, Album album,
                                            List<AlbumItem> albumItems) {

    }

    public void deleteAlbum(String recordId) {

    }

    public void createOrUpdateNotificationWithReadStatusCheck(Notification notification) {

    }

    public NemoNettoolAdvice queryUnreadNemoNettoolAdvice(long nemoId) {
        return null;
    }

    public void updateNemoNettoolAdvice2HasRead(long nemoId) {

    }

    public int getDeskTopBadgeCount() {
        return 0;
    }

    /**
     * The value is 0 until updateLastSyncDataTime is first called. It is not cleared on logout.
     */
    public long getLastSyncDataTimestamp() {
        return lastSyncDataTimestamp;
    }



    public void updateNotificationWhenFriendReqFinish(Notification notification) {

    }

    public void updateLastSyncDataTime(long syncDataTimestamp) {
        lastSyncDataTimestamp = syncDataTimestamp;
    }

    public void saveServerConfigResp(ServerConfigResponse serverConfigResp) {
        this.serverConfigResponse = serverConfigResp;
    }

    public ServerConfigResponse getServerConfigResp() {
        return this.serverConfigResponse;
    }

    public boolean isMyDevice(long generalNemoId) {
        return false;
    }

    // / 获取用户设备配置Begin
    /**
     * 通过设备ID获取用户设备配置
     *
     * @param deviceId 设备ID
     * @return 用户设备配置
     */
    public Config getUserDeviceConfigById(long deviceId) {
        return null;
    }

    // / 获取用户设备配置End
    public void deleteNemoCircleData(long nemoId, boolean hardDelete) {

    }

    public void deleteVodFile(long fileId) {

    }

    public void deleteVodFileByFileId(long fileId) {

    }

    public void deleteVodFileByDevice(long deviceId) {

    }

    public void saveVodFile(VodFile vodFile){

    }

    public List<VodFile> queryVodFilesByNemoId(long nemoId) {
        return null;
    }

    public VodFile getVodFileByFileId(long vodFileId) {
        return null;
    }

    public void updateVodFileReadStatus(long vodFileRecordId, boolean hasRead) {
        
    }

    public void updateVodDisplayName(long vodFileRecordId, String displayName) {

    }

    public void updateEnableAutoRecord(long userDeviceId, String enableAutoRecord) {

    }

    public VodFile getLatestVodFile(long ownerId){
        return null;
    }
    public VodFile getVodFileByFavoriteId(long nemoId) {
        return null;
    }

    public void createOrUpdateUserDeviceConfig(Config newConfig) {

    }

    public void updateVodPublicUrl(long nemoId, long id, String url) {
        
    }

    public void updateKeyNemoEvent(KeyNemoEvent keyNemoEvent) {
        
    }

    public void updateKeyNemoEvent(long eventId, String status, boolean updateTime) {
        
    }

    public void removeAutoRecordEventFavoritieStatus(long deviceId) {
        
    }

    public void createIfNotExistsKeyEvent(KeyNemoEvent keyNemoEvent) {
        
    }

    public void updateDevice(UserDevice device) {
        
    }

    public void updateEventFavorities(long eventId, long vodFileRecordId, boolean enableFavorities) {
        
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    public Config getDeviceConfig(long deviceId) {
        return null;
    }

    public KeyNemoEvent queryKeyEventById(long eventId) {
        return null;
    }

    public Album getLatestAlbum(long deviceId) {
        return null;
    }

    public void updateDeviceNemoCirclePrivacyByDeviceId(Long owerId, Long deviceId, Boolean privacy) {

    }

    public void updateUserNemoCirclePrivacyByDeviceId(Long ownerId, Long deviceId, Boolean privacy) {

    }

    public List<KeyNemoEvent> getKeyNemoEvents(long deviceVodStorageId) {
        return null;
    }

    public void deleteDeviceNemoCircle(List<DeviceNemoCircle> deviceNemoCircles) {

    }

    public void deleteNotificationById(String notificaitonId) {

    }

    public List<Notification> getNotificationByReadStatus(int type) {
        return null;
    }

    public boolean existNotification(String notificationId) {
        return false;
    }

    public List<Notification> getAllNotifications(){
        return null;
    }

    public void deleteAllNotifications() {

    }

    public KeyNemoEvent setKeyNemoEventPlayed(long nemoEventId) {
        return null;
    }

    public List<VodFile> queryHomelessVod() {
        return null;
    }

    public void deleteCmr() {

    }

    public void deleteCmr(String cmrId) {

    }

    public void createOrUpdateCmr(CloudMeetingRoom cloudMeetingRoom) {

    }

    public CloudMeetingRoom getCmr(String callId) {
        return null;
    }

    /**
     * This returns an empty list rather than null. Callers can iterate it, but it is a new list
     * each time, so adding to it has no lasting effect.
     */
    public List<CloudMeetingRoom> getCmrs() {
        return new ArrayList<>();
    }

    public boolean existCmr(String callId) {
        return false;
    }

    public int deleteContactRelatedData(long contactId) {

        return 0;

    }
}
