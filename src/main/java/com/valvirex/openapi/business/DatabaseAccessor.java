/*
 * Local store for the business data, built on ORMLite over an Android SQLite file, with a nested
 * open helper that creates one table per listed entity. Every public method goes through a few
 * private helpers that fetch the entity's DAO, run one query, save or delete, and rethrow any
 * SQLException as an unchecked IllegalStateException. The login response lives only in a field,
 * and the current user and device read from it filter contacts, devices and circles. User and
 * server configs are cached in fields, filled from their tables on first read and replaced on
 * save.
 */
package com.valvirex.openapi.business;

import android.logging.AppLog;
import android.annotation.SuppressLint;

import api.business.WelcomeOperation;

import com.valvirex.openapi.types.Uris;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rest.data.Album;
import rest.data.AlbumItem;
import rest.data.AlbumRestData;
import rest.data.CloudMeetingRoom;
import rest.data.Config;
import rest.data.DeviceNemoCircle;
import rest.data.KeyNemoEvent;
import rest.data.LastSocketRegTime;
import rest.data.LastSyncDataFlag;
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

    /**
     * File name of the SQLite database the helper opens in the app's database directory.
     */
    private static final String DATABASE_NAME = "valvirex_business.db";
    /**
     * Raising this number makes the helper call onUpgrade on the next open, which only adds tables
     * that are missing.
     */
    private static final int DATABASE_VERSION = 2;
    /** The entities that declare a table, one table each. */
    private static final Class<?>[] TABLES = {LoginResponse.class, UserProfile.class, UserDevice.class,
            UserConfig.class, Config.class, ServerConfigResponse.class, NemoCircle.class, UserNemoCircle.class,
            DeviceNemoCircle.class, KeyNemoEvent.class, VodFile.class, VodStorageSpace.class, UploadFile.class,
            Notification.class, NemoNettoolAdvice.class, LayerOperation.class, LastSyncDataFlag.class,
            LastSocketRegTime.class, WelcomeOperation.class, Album.class, AlbumItem.class, Promotion.class,
            CloudMeetingRoom.class};

    /** ORMLite over Android's SQLite, holding the tables above. */
    static class DatabaseHelper extends OrmLiteSqliteOpenHelper {
        /**
         * Passes a null cursor factory, so SQLite's default cursors are used.
         */
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                // createTableIfNotExists lets this run again on an existing file: tables already
                // there keep their rows and columns, and only missing ones are made.
                for (Class<?> table : TABLES) {
                    TableUtils.createTableIfNotExists(connectionSource, table);
                }
            } catch (SQLException e) {
                // A table that fails aborts the loop; tables created before it stay, and the error
                // reaches whoever opened the database as an unchecked exception.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            // An upgrade from any older version reruns creation, so an older file gains the tables
            // added since while keeping its data; no column migration happens here.
            onCreate(database, connectionSource);
        }
    }

    /**
     * One helper per accessor; every DAO lookup and the table clearing below go through it.
     */
    private final DatabaseHelper helper;

    public DatabaseAccessor(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * The unchecked cast lets each caller pick the id type; byId and deleteById pick Object so
     * long and String keys both pass.
     */
    @SuppressWarnings("unchecked")
    private <T, ID> Dao<T, ID> dao(Class<T> type) {
        try {
            return (Dao<T, ID>) helper.getDao(type);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Loads every row of the table into memory, so the counts and filters built on this grow in
     * cost with the table.
     */
    private <T> List<T> all(Class<T> type) {
        try {
            return dao(type).queryForAll();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Matches one column by equality, with the column named as ORMLite knows it; an unknown column
     * name surfaces as the wrapped SQLException.
     */
    private <T> List<T> eq(Class<T> type, String column, Object value) {
        try {
            return dao(type).queryForEq(column, value);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null when no row has the key.
     */
    private <T> T byId(Class<T> type, Object id) {
        try {
            return this.<T, Object>dao(type).queryForId(id);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * createOrUpdate inserts when the row's id is not yet stored and updates it otherwise, so
     * callers use this for new and changed rows alike.
     */
    private <T> void save(Class<T> type, T row) {
        try {
            dao(type).createOrUpdate(row);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T> void delete(Class<T> type, Collection<T> rows) {
        try {
            // A null or empty list skips the DAO call, so callers can pass query results straight
            // in without checking them.
            if (rows != null && !rows.isEmpty()) {
                dao(type).delete(rows);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns how many rows went, 0 when the key is not stored.
     */
    private <T> int deleteById(Class<T> type, Object id) {
        try {
            return this.<T, Object>dao(type).deleteById(id);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Empties the table but keeps it, so later saves need no recreation.
     */
    private <T> void deleteAll(Class<T> type) {
        try {
            TableUtils.clearTable(helper.getConnectionSource(), type);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Cap on key events kept per device by saveTopKeyEvent.
     */
    private static final int MAX_NEMO_KEY_EVENTS = 10;
    /**
     * Cache for getUserConfig; null until a save, or until a read finds a stored row.
     */
    private UserConfig userConfig;
    /**
     * Cache for getServerConfigResp, kept the same way as userConfig.
     */
    private ServerConfigResponse serverConfigResponse;

    /**
     * Because the login lives only in memory, this answers true after each process start until
     * saveLoginResponse runs.
     */
    public synchronized boolean checkNeedLogin() {
        AppLog.debug(">>DatabaseAccessor checkNeedLogin" + Thread.currentThread().getId() + ":" + Thread.currentThread());
        LoginResponse userinfo = this.getLoginResponse();
        if (userinfo == null) {
            AppLog.debug("DatabaseAccessor LoginResponse null");
            return true;
        } else {
            // Points Uris at the login's server as a side effect, so requests built after this use
            // that address.
            Uris.setServerAddress(getLoginResponse().getServerUrl());
            return false;
        }


    }

    /**
     * A later device with the same number overwrites an earlier one in the map; null numbers or
     * avatars are kept as they come.
     */
    public Map<String, String> queryNemoAvatarsByNemoNumber() {
        Map<String, String> avatars = new HashMap<String, String>();
        for (UserDevice device : all(UserDevice.class)) {
            avatars.put(device.getNemoNumber(), device.getAvatar());
        }
        return avatars;
    }

    /**
     * Sets the cache first, so getUserConfig returns this very object without reading the table.
     */
    public void saveUserConfigResponse(UserConfig userConfig) {
        this.userConfig = userConfig;
        save(UserConfig.class, userConfig);
    }

    /**
     * LoginResponse缓存在内存中.
     */
    private LoginResponse userinfo;




    /**
     * Replaces the in-memory login; passing null clears it the same way saveUserLogout does.
     */
    public void saveLoginResponse(LoginResponse userinfo) {
        AppLog.info(">>saveLoginResponse" + userinfo);
        this.userinfo = userinfo;
        // The login stays in memory; its user and device get their rows for the lists that
        // leave them out.
        if (userinfo == null) {
            // Nothing to store for a null login, and the field is already cleared above.
            return;
        }
        if (userinfo.getUserProfile() != null) {
            createOrUpdateContact(userinfo.getUserProfile());
        }
        if (userinfo.getUserDevice() != null) {
            createOrUpdateDevice(userinfo.getUserDevice());
        }
    }




    /**
     * Null before the first saveLoginResponse and after saveUserLogout.
     */
    public LoginResponse getLoginResponse() {
        return userinfo;
    }

    public void updateCallRecordPwd(String orderId, String recordPwd) {

    }

    /**
     * Only the in-memory login is dropped; contacts, devices, circles and every other table keep
     * their rows.
     */
    public void saveUserLogout() {
        clearCachedUserInfo();

    }


    /**
     * 清除缓存的用户信息和内存中的User记录.
     */
    private void clearCachedUserInfo() {
        userinfo = null;
    }


    /**
     * Null when no login is held; getContacts, getMyDevices and getMyNemoCircles treat that as no
     * current user.
     */
    public UserProfile getLoginUser() {
        return getLoginResponse() == null ? null : getLoginResponse().getUserProfile();
    }

    /**
     * Needs a held login, since getLoginUser returns null otherwise; the in-memory profile changes
     * first, so the login sees the new name, then its row is saved.
     */
    public void updateCurrentUserDisplayName(String displayName) {
        getLoginUser().setDisplayName(displayName);
        save(UserProfile.class, getLoginUser());
    }

    /**
     * Same order as the display name update: in-memory profile first, then its row.
     */
    public void updateCurrentUserProfilePicture(String profilePicture) {
        getLoginUser().setProfilePicture(profilePicture);
        save(UserProfile.class, getLoginUser());
    }

    /**
     * Changes only the in-memory login, so the prompt is not kept in the database.
     */
    public void updateUserKickedOutPrompt(String kickedOutPrompt) {
        LoginResponse loginResponse = getLoginResponse();
        if (loginResponse != null) {
            loginResponse.setKickedOutPrompt(kickedOutPrompt);
        }
    }

    @SuppressLint("UseSparseArrays")
    public Map<Long, String> queryNemoAvatarsByNemoId() {
        // Same map as queryNemoAvatarsByNemoNumber, but keyed by device id.
        Map<Long, String> avatars = new HashMap<Long, String>();
        for (UserDevice device : all(UserDevice.class)) {
            avatars.put(device.getId(), device.getAvatar());
        }
        return avatars;
    }

    /**
     * Same object as getLoginResponse; nothing is read from the database.
     */
    public LoginResponse getLastLoginUser() {
        return getLoginResponse();
    }

    /**
     * Each contact is upserted on its own, so stored contacts missing from the list keep their
     * rows.
     */
    public void saveContactList(List<UserProfile> contactList) {
        for (UserProfile contact : contactList) {
            createOrUpdateContact(contact);
        }
    }

    public List<UserProfile> getContacts() {
        UserProfile me = getLoginUser();
        List<UserProfile> contacts = new ArrayList<UserProfile>();
        for (UserProfile contact : all(UserProfile.class)) {
            // Leaves out the login user's own profile, which saveLoginResponse also stores in this
            // table; with no login every profile is returned.
            if (me == null || contact.getId() != me.getId()) {
                contacts.add(contact);
            }
        }
        return contacts;
    }

    public UserProfile getContactById(long profileId) {
        return byId(UserProfile.class, profileId);
    }

    public void deleteNemoCircle(NemoCircle nemoCircle) {
        deleteNemoCircleData(nemoCircle.getId(), true);
    }

    public void createOrUpdateContact(UserProfile userProfile) {
        save(UserProfile.class, userProfile);
    }

    /**
     * Does nothing when the contact has no row yet.
     */
    public void updateToFriend(long contactId) {
        UserProfile contact = getContactById(contactId);
        if (contact != null) {
            contact.setState(UserProfile.STATE_FRIEND);
            save(UserProfile.class, contact);
        }
    }

    public void deleteNemoCirclesWithDeviceIds(long[] deviceId, long[] profileIds) {
        // The second array holds the circle ids, in the same order as the device ids.
        for (int i = 0; i < profileIds.length; i++) {
            // Removes each circle together with its user and device member rows.
            deleteNemoCircleData(profileIds[i], true);
        }
    }

    /**
     * Member rows of both kinds are cleared before the circles they belong to.
     */
    public void deleteAllNemoCircles() {
        deleteAll(UserNemoCircle.class);
        deleteAll(DeviceNemoCircle.class);
        deleteAll(NemoCircle.class);
    }

    public void createOrUpdateNemoCircle(NemoCircle nemoCircle) {
        save(NemoCircle.class, nemoCircle);
    }

    public List<NemoCircle> queryNemoCircle() {
        return all(NemoCircle.class);
    }

    public List<NemoCircle> getMyNemoCircles() {
        UserProfile me = getLoginUser();
        // Circles whose manager column holds the login user's id; a fresh empty list without a
        // login.
        return me == null ? new ArrayList<NemoCircle>() : eq(NemoCircle.class, NemoCircle.MANAGER_FIELD, me.getId());
    }

    public void createOrUpdateDeviceNemoCircle(DeviceNemoCircle deviceNemoCircle) {
        save(DeviceNemoCircle.class, deviceNemoCircle);
    }

    public void createOrUpdateUserNemoCircle(UserNemoCircle userNemoCircle) {
        save(UserNemoCircle.class, userNemoCircle);
    }

    public List<NemoCircle> queryNemoCircleByManagerId(long nemoId) {
        return eq(NemoCircle.class, NemoCircle.MANAGER_FIELD, nemoId);
    }

    /**
     * Counts by loading every circle row.
     */
    public long countNemoCircle() {
        return all(NemoCircle.class).size();
    }

    /**
     * Circles whose device column holds this id; removeDevice, isPrivacy and the privacy-by-device
     * updates start from this.
     */
    public List<NemoCircle> queryNemoCircleByDeviceId(long deviceId) {
        return eq(NemoCircle.class, NemoCircle.DEVICE_FIELD, deviceId);
    }

    public void updateNemoName(String newDisplayName, long deviceId) {
        UserDevice device = getDeviceById(deviceId);
        if (device != null) {
            device.setDisplayName(newDisplayName);
            save(UserDevice.class, device);
        }
    }

    public NemoCircle queryNemoCircleById(long profileId) {
        return byId(NemoCircle.class, profileId);
    }

    /**
     * The config is saved in its own table first, then the device; getDeviceConfig later reads it
     * back through the device row.
     */
    public void createOrUpdateDevice(UserDevice udevice) {
        if (udevice.getConfig() != null) {
            save(Config.class, udevice.getConfig());
        }
        save(UserDevice.class, udevice);
    }

    public void deleteUserNemoCircle(List<UserNemoCircle> deleteUserNemoCircle) {
        delete(UserNemoCircle.class, deleteUserNemoCircle);
    }

    public void updateDeviceNemoCirclePrivacy(Long ownerId, Long deviceId, Boolean enableEmoji) {
        // ownerId is the circle's id.
        NemoCircle circle = queryNemoCircleById(ownerId);
        if (circle != null) {
            for (DeviceNemoCircle member : circle.getNemos()) {
                // Only members whose device is set and has this id change; a circle with no such
                // member is left as it is.
                if (member.getDevice() != null && member.getDevice().getId() == deviceId) {
                    member.setPrivacy(enableEmoji);
                    save(DeviceNemoCircle.class, member);
                }
            }
        }
    }

    public void updateUserNemoCirclePrivacy(Long ownerId, Long deviceId, Boolean enableEmoji) {
        // ownerId is the circle's id.
        NemoCircle circle = queryNemoCircleById(ownerId);
        if (circle != null) {
            for (UserNemoCircle member : circle.getUsers()) {
                // Here deviceId is matched against the member's user id.
                if (member.getUser() != null && member.getUser().getId() == deviceId) {
                    member.setPrivacy(enableEmoji);
                    save(UserNemoCircle.class, member);
                }
            }
        }
    }

    /**
     * Every circle of the device goes, with its member rows, before the device row itself;
     * notifications, files, albums and key events of the device stay.
     */
    public void removeDevice(long deviceId) {
        for (NemoCircle circle : queryNemoCircleByDeviceId(deviceId)) {
            deleteNemoCircleData(circle.getId(), true);
        }
        removeDevicesByDeviceId(deviceId);
    }

    /**
     * No change when the device or its config is not stored.
     */
    public void updateObserverPermission(long nemoId, boolean b) {
        Config config = getDeviceConfig(nemoId);
        if (config != null) {
            config.setHasObserverPermission(b);
            save(Config.class, config);
        }
    }

    public UserDevice getLoginDevice() {
        return getLoginResponse() == null ? null : getLoginResponse().getUserDevice();
    }

    public UserDevice getDeviceById(long deviceId) {
        return byId(UserDevice.class, deviceId);
    }

    /**
     * Built on the device list, which already leaves out the login device, then kept only when
     * owned by the login user; empty without a login.
     */
    public List<UserDevice> getMyDevices() {
        UserProfile me = getLoginUser();
        List<UserDevice> devices = new ArrayList<UserDevice>();
        for (UserDevice device : getDevicesForDeviceList()) {
            if (me != null && device.getUserProfileID() == me.getId()) {
                devices.add(device);
            }
        }
        return devices;
    }

    public void removeDevicesByDeviceId(long deviceId) {
        deleteById(UserDevice.class, deviceId);
    }

    public void updateNemoAvatar(long deviceId, String newDisplayName) {
        // The second argument is stored as the avatar.
        UserDevice device = getDeviceById(deviceId);
        if (device != null){
            device.setAvatar(newDisplayName);
            save(UserDevice.class, device);
        }
    }

    public void createOrUpdateWelcomeOperation(WelcomeOperation oper) {
        save(WelcomeOperation.class, oper);
    }

    public void deleteWelcomeOperation() {
        deleteAll(WelcomeOperation.class);
    }

    public void deleteOtherPromotionsExclude(long promotionId) {
        // A promotion's key is its start time.
        for (Promotion promotion : all(Promotion.class)) {
            if (promotion.getStartTime() != promotionId) {
                // Deletes by start time, the key noted above, so only the promotion whose start
                // time equals promotionId survives.
                deleteById(Promotion.class, promotion.getStartTime());
            }
        }
    }

    /**
     * Unread means the hasRead column is false, across every device.
     */
    public long countUnreadAlbum() {
        return eq(Album.class, "hasRead", false).size();
    }

    public void updateAlbumReadStatus(long recordId, boolean b) {
        // Album keys are strings, so the record id is turned into text: 42 looks up "42".
        Album album = byId(Album.class, String.valueOf(recordId));
        if (album != null) {
            album.setHasRead(b);
            save(Album.class, album);
        }
    }

    /**
     * Rewrites every promotion, read or not.
     */
    public void updatePromotion2HasRead() {
        for (Promotion promotion : all(Promotion.class)) {
            promotion.setHasRead(true);
            save(Promotion.class, promotion);
        }
    }

    public Promotion getLatestPromotion() {
        Promotion latest = null;
        for (Promotion promotion : all(Promotion.class)) {
            // Keeps the greatest start time; on a tie the row read first stays, and an empty table
            // gives null.
            latest = latest == null || promotion.getStartTime() > latest.getStartTime() ? promotion : latest;
        }
        return latest;
    }

    public void createOrUpdatePromotion(Promotion promotion) {
        save(Promotion.class, promotion);
    }

    public void deleteAllPromotions() {
        deleteAll(Promotion.class);
    }

    public void createOrUpdateUploadFile(UploadFile uploadFile) {
        save(UploadFile.class, uploadFile);
    }

    /**
     * Removes at most one record: the first whose paths hold this path and whose nemo id matches.
     */
    public void deleteUploadFile(long deviceId, String path) {
        UploadFile file = queryUploadFile(deviceId, path);
        if (file != null) {
            deleteById(UploadFile.class, file.getId());
        }
    }

    /**
     * Takes the first match in the order queryUploadFile(path) returns, or null.
     */
    public UploadFile queryUploadFile(long deviceId, String path) {
        for (UploadFile file : queryUploadFile(path)) {
            if (file.getNemoId() == deviceId) {
                return file;
            }
        }
        return null;
    }

    /**
     * Scans the whole table, since the path is tested against each record's upload files in
     * memory.
     */
    public List<UploadFile> queryUploadFile(String path) {
        List<UploadFile> files = new ArrayList<UploadFile>();
        for (UploadFile file : all(UploadFile.class)) {
            if (file.getUploadFiles().contains(path)) {
                files.add(file);
            }
        }
        return files;
    }

    public List<UploadFile> queryUploadFiles(long deviceId) {
        return eq(UploadFile.class, UploadFile.NEMOID_FIELD, deviceId);
    }

    /**
     * "Latest" is the last row the equality query returns, not a time comparison; null when the
     * device has none.
     */
    public UploadFile getLatestUploadFile(long deviceId) {
        List<UploadFile> files = queryUploadFiles(deviceId);
        return files.isEmpty() ? null : files.get(files.size() - 1);
    }

    public void deleteUploadFile(long deviceId) {
        deleteById(UploadFile.class, deviceId); // the upload's id, as queryUploadFile(long) takes it
    }

    /**
     * A single row stored under a fixed id.
     */
    public WelcomeOperation queryWelcomeOperation() {
        return byId(WelcomeOperation.class, WelcomeOperation.STATIC_ID);
    }

    /**
     * Replaces the key events of every device with the given list; an empty list leaves the table
     * empty.
     */
    public void updatedAllKeyEvents(List<KeyNemoEvent> keyEvents) {
        deleteAll(KeyNemoEvent.class);
        for (KeyNemoEvent event : keyEvents) {
            save(KeyNemoEvent.class, event);
        }
    }

    public List<KeyNemoEvent> queryKeyEventByDeviceId(long deviceId) {
        return eq(KeyNemoEvent.class, "device", deviceId);
    }

    public void removeKeyNemoEvent(long key) {
        deleteById(KeyNemoEvent.class, key);
    }

    /**
     * Saves first, then trims the device's events down to MAX_NEMO_KEY_EVENTS.
     */
    public void saveTopKeyEvent(KeyNemoEvent keyNemoEvent) {
        save(KeyNemoEvent.class, keyNemoEvent);
        List<KeyNemoEvent> events = queryKeyEventByDeviceId(keyNemoEvent.getDevice());
        // Events are keyed by file id. The loop drops the first events in query order beyond the
        // cap: with 12 stored it runs for i 0 and 1, deleting two; with 10 or fewer it does not
        // run.
        for (int i = 0; i < events.size() - MAX_NEMO_KEY_EVENTS; i++) {
            removeKeyNemoEvent(events.get(i).getFileId());
        }
    }

    public KeyNemoEvent getKeyNemoEvent(long key) {
        return byId(KeyNemoEvent.class, key);
    }

    /**
     * Files stored with device 0; see queryHomelessVod.
     */
    public VodFile queryLatestHomelessVod() {
        return getLatestVodFile(0);
    }

    /**
     * Counts the device's files whose read flag is unset.
     */
    public long countUnreadVodFile(long nemoId) {
        long count = 0;
        for (VodFile file : queryVodFilesByNemoId(nemoId)) {
            count += file.isHasRead() ? 0 : 1;
        }
        return count;
    }

    public void saveFavoriteFiles(List<VodFile> vodFiles) {
        for (VodFile file : vodFiles) {
            save(VodFile.class, file);
        }
    }

    public List<VodFile> getVodFiles() {
        return all(VodFile.class);
    }

    /** True when the device list holds one device only, whose circle the user manages or keeps private. */
    public boolean isAdminOrIsPrivacyOnlyOneNemo() {
        List<UserDevice> devices = getDevicesForDeviceList();
        UserProfile me = getLoginUser();
        // Zero or several devices, or no login, give false before any circle lookup.
        if (devices.size() != 1 || me == null) {
            return false;
        }
        // Managing any of the device's circles answers true first; otherwise the privacy flag
        // decides.
        for (NemoCircle circle : queryNemoCircleByDeviceId(devices.get(0).getId())) {
            if (circle.getManager() != null && circle.getManager().getId() == me.getId()) {
                return true;
            }
        }
        return isPrivacy(devices.get(0).getId());
    }

    /** The login user's privacy in the device's circle. */
    private boolean isPrivacy(long deviceId) {
        // True when the login user is a member of any circle of the device with privacy set to
        // TRUE; a null privacy counts as false, as does having no login.
        UserProfile me = getLoginUser();
        for (NemoCircle circle : queryNemoCircleByDeviceId(deviceId)) {
            for (UserNemoCircle member : circle.getUsers()) {
                if (me != null && member.getUser() != null && member.getUser().getId() == me.getId()
                        && Boolean.TRUE.equals(member.getPrivacy())) {
                    return true;
                }
            }
        }
        return false;
    }

    public long countDevicesForDeviceList() {
        return getDevicesForDeviceList().size();
    }

    /**
     * Every stored device except the login device, matched by id; with no login all devices are
     * listed.
     */
    public List<UserDevice> getDevicesForDeviceList() {
        UserDevice me = getLoginDevice();
        List<UserDevice> devices = new ArrayList<UserDevice>();
        for (UserDevice device : all(UserDevice.class)) {
            if (me == null || device.getId() != me.getId()) {
                devices.add(device);
            }
        }
        return devices;
    }

    public void deleteFamilyAlbumByNemoId(long nemoId) {
        deleteAlbumByNemoId(nemoId);
    }

    /**
     * Each album goes with its items through deleteAlbum.
     */
    public void deleteAlbumByNemoId(long nemoId) {
        for (Album album : queryAlbums(nemoId)) {
            deleteAlbum(album.getRecordid());
        }
    }

    /**
     * Unread files of every device but this one, device 0 included.
     */
    public long countUnreadVodFileExclued(long nemoId) {
        long count = 0;
        for (VodFile file : all(VodFile.class)) {
            count += file.getDevice() != nemoId && !file.isHasRead() ? 1 : 0;
        }
        return count;
    }

    /**
     * First row, or null; saveVodStorageSpaceResponse keeps at most one.
     */
    public VodStorageSpace getMyStorageSpace() {
        List<VodStorageSpace> spaces = all(VodStorageSpace.class);
        return spaces.isEmpty() ? null : spaces.get(0);
    }

    /**
     * Clears the table before saving, so only the latest response remains.
     */
    public void saveVodStorageSpaceResponse(VodStorageSpace vodStorageSpace) {
        deleteAll(VodStorageSpace.class);
        save(VodStorageSpace.class, vodStorageSpace);
    }

    /** The device list's devices, then the cloud meeting rooms, each wrapped for the list. */
    public List<WrappedDevice> getWrappedDevices() {
        List<WrappedDevice> wrapped = new ArrayList<WrappedDevice>();
        for (UserDevice device : getDevicesForDeviceList()) {
            WrappedDevice item = new WrappedDevice();
            item.setUserDevice(device);
            // Both flags run further queries per device, so building the list costs more with more
            // devices and circles.
            item.setPrivacy(isPrivacy(device.getId()));
            item.setHaveNettooleAdvice(hasUnreadNemoNettoolAdvice(device.getId()));
            wrapped.add(item);
        }
        // Meeting rooms come after all devices and carry only the room, with no device or flags.
        for (CloudMeetingRoom room : getCmrs()) {
            WrappedDevice item = new WrappedDevice();
            item.setCmr(room);
            wrapped.add(item);
        }
        return wrapped;
    }

    public void deleteLayerOperation() {
        deleteAll(LayerOperation.class);
    }

    public void createOrUpdateLayerOperation(LayerOperation layerOperation) {
        save(LayerOperation.class, layerOperation);
    }

    /**
     * First row in table order, or null.
     */
    public LayerOperation queryLayerOperation() {
        List<LayerOperation> operations = all(LayerOperation.class);
        return operations.isEmpty() ? null : operations.get(0);
    }

    public void updateLayerOperation2HasRead() {
        LayerOperation operation = queryLayerOperation();
        if (operation != null) {
            operation.setHasRead(true);
            save(LayerOperation.class, operation);
        }
    }

    /**
     * Upserts only; stored devices absent from the list are not removed.
     */
    public void saveSyncDeviceListResponse(List<UserDevice> deviceList) {
        for (UserDevice device : deviceList) {
            createOrUpdateDevice(device);
        }
    }

    /** Keeps a key event saved as favorite among the VOD files, under its favorite id. */
    public void saveVodToFavorite(KeyNemoEvent keyNemoEvent) {
        // A fresh file object filled field by field from the event; nothing links it back to the
        // event row.
        VodFile vod = new VodFile();
        vod.setFavoriteId(keyNemoEvent.getFavoriteId());
        vod.setFileId(keyNemoEvent.getFileId());
        vod.setDevice(keyNemoEvent.getDevice());
        vod.setAuthor(keyNemoEvent.getAuthor());
        vod.setOperator(keyNemoEvent.getOperator());
        vod.setFileName(keyNemoEvent.getFileName());
        vod.setDisplayName(keyNemoEvent.getDisplayName());
        vod.setThumbnail(keyNemoEvent.getThumbnail());
        vod.setStartTime(keyNemoEvent.getStartTime());
        vod.setEndTime(keyNemoEvent.getEndTime());
        vod.setDuration(keyNemoEvent.getDuration());
        // The file's timestamp is taken from the event's start time.
        vod.setTimestamp(keyNemoEvent.getStartTime());
        vod.setOpenToCircle(keyNemoEvent.isOpenToCircle());
        vod.setCryptoKey(keyNemoEvent.getCryptoKey());
        save(VodFile.class, vod);
    }

    public void saveRequestedByNemoNumber(UserProfile userProfile) {
        createOrUpdateContact(userProfile);
    }

    public void saveRequestedFriend(UserProfile userProfile) {
        createOrUpdateContact(userProfile);
    }

    public void deleteNotifications(List<Notification> notifications) {
        delete(Notification.class, notifications);
    }

    /**
     * Read from the single sync-time row; without that row, a fresh object's default value is
     * returned.
     */
    public long getLastNotificationTimestamp() {
        return lastSocketRegTime().getWsLastTimestamp();
    }

    public void createOrUpdateNotification(Notification notification) {
        save(Notification.class, notification);
    }

    /**
     * Counts notifications still in the NEW_MSG status.
     */
    public long countNewNotification() {
        return getNotificationByReadStatus(Notification.ReadStatus.NEW_MSG).size();
    }

    /**
     * Moves each NEW_MSG notification to HAS_READ, saving one row at a time.
     */
    public void updateNotifsToHasRead() {
        for (Notification notification : getNotificationByReadStatus(Notification.ReadStatus.NEW_MSG)) {
            notification.setReadStatus(Notification.ReadStatus.HAS_READ);
            save(Notification.class, notification);
        }
    }

    public void deleteNotificationByNemoId(long nemoId) {
        // Notifications whose requestee device column holds this id.
        delete(Notification.class, eq(Notification.class, Notification.REQUESTEE_NEMO_DEVICE_ID_FIELD, nemoId));
    }

    public void createOrUpdateAlbum(Album album) {
        save(Album.class, album);
    }

    /**
     * Read, change and save on the single sync-time row; the first call creates it.
     */
    public void updateLastNotifTime(long serverTimestamp) {
        LastSocketRegTime time = lastSocketRegTime();
        time.setWsLastTimestamp(serverTimestamp);
        save(LastSocketRegTime.class, time);
    }

    public void deleteUploadFileByNemoId(long nemoId) {
        delete(UploadFile.class, queryUploadFiles(nemoId));
    }

    /**
     * Drops the device's earlier advice rows before saving, so the device keeps only this one.
     */
    public void saveNemoNettoolAdviceWithDeleteOldByNemoId(NemoNettoolAdvice nemoNettoolAdvice) {
        delete(NemoNettoolAdvice.class, eq(NemoNettoolAdvice.class, "nemoId", nemoNettoolAdvice.getNemoId()));
        save(NemoNettoolAdvice.class, nemoNettoolAdvice);
    }

    public boolean hasUnreadNemoNettoolAdvice(long nemoId) {
        return queryUnreadNemoNettoolAdvice(nemoId) != null;
    }

    /**
     * albums and albumRestDatas are parallel: items are taken from the same index, so the second
     * list must be at least as long as the first.
     */
    public void saveAlbumsFromApi(long nemoId, List<Album> albums, List<AlbumRestData> albumRestDatas) {
        // The device's stored albums and their items go first, so the saved set matches the given
        // list.
        deleteAlbumByNemoId(nemoId);
        for (int i = 0; i < albums.size(); i++) {
            // Passes false because the device's albums were already deleted above.
            createOrUpdateAlbumAndItems(false, albums.get(i), albumRestDatas.get(i).getItems());
        }
    }

    public long countUnreadAlbum(long nemoId) {
        long count = 0;
        // Filters the unread albums in memory by device.
        for (Album album : eq(Album.class, "hasRead", false)) {
            count += album.getNemoid() == nemoId ? 1 : 0;
        }
        return count;
    }

    public List<Album> queryAlbums(long nemoId) {
        return eq(Album.class, "nemoid", nemoId);
    }

    public void createOrUpdateAlbumItem(AlbumItem albumItem) {
        save(AlbumItem.class, albumItem);
    }

    public List<AlbumItem> queryAlbumItemByRecordID(String recordId) {
        return eq(AlbumItem.class, "recordid", recordId);
    }

    public UploadFile queryUploadFile(long deviceId) {
        return byId(UploadFile.class, deviceId);
    }

    public Album queryAlbumByRecordId(String recordId) {
        return byId(Album.class, recordId);
    }

    public void createOrUpdateAlbumItems(List<AlbumItem> albumItems){
        for (AlbumItem item : albumItems) {
            save(AlbumItem.class, item);
        }
    }

    /**
     * With delete true, the stored album and its items are removed first, so items absent from the
     * new list do not stay behind.
     */
    public void createOrUpdateAlbumAndItems(boolean delete, Album album,
                                            List<AlbumItem> albumItems) {
        if (delete) {
            deleteAlbum(album.getRecordid());
        }
        save(Album.class, album);
        // Each item is tied to the album and its record id, which queryAlbumItemByRecordID and
        // deleteAlbum match on.
        for (AlbumItem item : albumItems) {
            item.setAlbum(album);
            item.setRecordid(album.getRecordid());
            save(AlbumItem.class, item);
        }
    }

    /**
     * Items first, then the album row.
     */
    public void deleteAlbum(String recordId) {
        delete(AlbumItem.class, queryAlbumItemByRecordID(recordId));
        deleteById(Album.class, recordId);
    }

    /**
     * A stored copy's read status wins, so saving a resent notification does not turn a read one
     * back into a new one.
     */
    public void createOrUpdateNotificationWithReadStatusCheck(Notification notification) {
        Notification stored = byId(Notification.class, notification.getId());
        if (stored != null) {
            notification.setReadStatus(stored.getReadStatus());
        }
        save(Notification.class, notification);
    }

    /**
     * Returns the first unread advice for the device, or null.
     */
    public NemoNettoolAdvice queryUnreadNemoNettoolAdvice(long nemoId) {
        for (NemoNettoolAdvice advice : eq(NemoNettoolAdvice.class, "nemoId", nemoId)) {
            if (!advice.isHasRead()) {
                return advice;
            }
        }
        return null;
    }

    public void updateNemoNettoolAdvice2HasRead(long nemoId) {
        NemoNettoolAdvice advice = queryUnreadNemoNettoolAdvice(nemoId);
        if (advice != null) {
            advice.setHasRead(true);
            save(NemoNettoolAdvice.class, advice);
        }
    }

    /**
     * New notifications plus unread albums of all devices, cast to int: 3 and 2 give 5.
     */
    public int getDeskTopBadgeCount() {
        return (int) (countNewNotification() + countUnreadAlbum());
    }

    public long getLastSyncDataTimestamp() {
        return lastSocketRegTime().getLastSyncDataTimestamp();
    }

    /**
     * Returns a new unsaved object with the fixed id when the row is missing; the update methods
     * then save it, which creates the row.
     */
    private LastSocketRegTime lastSocketRegTime() {
        LastSocketRegTime time = byId(LastSocketRegTime.class, LastSocketRegTime.STATIC_ID);
        if (time == null) {
            time = new LastSocketRegTime();
            time.setId(LastSocketRegTime.STATIC_ID);
        }
        return time;
    }



    /**
     * Marks the notification read and hides its action button in one save.
     */
    public void updateNotificationWhenFriendReqFinish(Notification notification) {
        notification.setReadStatus(Notification.ReadStatus.HAS_READ);
        notification.setDisplayActionButton(false);
        save(Notification.class, notification);
    }

    public void updateLastSyncDataTime(long syncDataTimestamp) {
        LastSocketRegTime time = lastSocketRegTime();
        time.setLastSyncDataTimestamp(syncDataTimestamp);
        save(LastSocketRegTime.class, time);
    }

    /**
     * Cache first, then the table, as with the user config.
     */
    public void saveServerConfigResp(ServerConfigResponse serverConfigResp) {
        this.serverConfigResponse = serverConfigResp;
        save(ServerConfigResponse.class, serverConfigResp);
    }

    /**
     * Reads the first stored row only while the cache is null; with an empty table it stays null
     * and is read again on the next call.
     */
    public ServerConfigResponse getServerConfigResp() {
        if (serverConfigResponse == null) {
            List<ServerConfigResponse> stored = all(ServerConfigResponse.class);
            serverConfigResponse = stored.isEmpty() ? null : stored.get(0);
        }
        return this.serverConfigResponse;
    }

    /**
     * Checks only the login user's devices from the device list.
     */
    public boolean isMyDevice(long generalNemoId) {
        for (UserDevice device : getMyDevices()) {
            if (device.getId() == generalNemoId) {
                return true;
            }
        }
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
        // Same result as getDeviceConfig.
        return getDeviceConfig(deviceId);
    }

    // / 获取用户设备配置End
    public void deleteNemoCircleData(long nemoId, boolean hardDelete) {
        // nemoId is the circle id. Without hardDelete only the circle's member rows go.
        delete(UserNemoCircle.class, eq(UserNemoCircle.class, "circle_id", nemoId));
        // Both member tables are matched on their circle_id column.
        delete(DeviceNemoCircle.class, eq(DeviceNemoCircle.class, "circle_id", nemoId));
        if (hardDelete) {
            deleteById(NemoCircle.class, nemoId);
        }
    }

    public void deleteVodFile(long fileId) {
        deleteById(VodFile.class, fileId);
    }

    /**
     * Finds rows by the id column through a query, then deletes what it found.
     */
    public void deleteVodFileByFileId(long fileId) {
        delete(VodFile.class, eq(VodFile.class, "id", fileId));
    }

    public void deleteVodFileByDevice(long deviceId) {
        // Every file whose device column holds this id.
        delete(VodFile.class, queryVodFilesByNemoId(deviceId));
    }

    public void saveVodFile(VodFile vodFile){
        save(VodFile.class, vodFile);
    }

    public List<VodFile> queryVodFilesByNemoId(long nemoId) {
        return eq(VodFile.class, VodFile.DEVICE_FIELD, nemoId);
    }

    public VodFile getVodFileByFileId(long vodFileId) {
        // First file whose id column matches, or null.
        List<VodFile> files = eq(VodFile.class, "id", vodFileId);
        return files.isEmpty() ? null : files.get(0);
    }

    public void updateVodFileReadStatus(long vodFileRecordId, boolean hasRead) {
        VodFile file = byId(VodFile.class, vodFileRecordId);
        if (file != null) {
            file.setHasRead(hasRead);
            save(VodFile.class, file);
        }
    }

    public void updateVodDisplayName(long vodFileRecordId, String displayName) {
        VodFile file = byId(VodFile.class, vodFileRecordId);
        if (file != null) {
            file.setDisplayName(displayName);
            save(VodFile.class, file);
        }
    }

    public void updateEnableAutoRecord(long userDeviceId, String enableAutoRecord) {
        Config config = getDeviceConfig(userDeviceId);
        if (config != null) {
            config.setEnableAutoRecord(enableAutoRecord);
            save(Config.class, config);
        }
    }

    public VodFile getLatestVodFile(long ownerId){
        VodFile latest = null;
        for (VodFile file : queryVodFilesByNemoId(ownerId)) {
            // Greatest start time among the device's files; ties keep the first read, and no files
            // gives null.
            latest = latest == null || file.getStartTime() > latest.getStartTime() ? file : latest;
        }
        return latest;
    }
    public VodFile getVodFileByFavoriteId(long nemoId) {
        // Looked up by the file table's key.
        return byId(VodFile.class, nemoId);
    }

    public void createOrUpdateUserDeviceConfig(Config newConfig) {
        save(Config.class, newConfig);
    }

    public void updateVodPublicUrl(long nemoId, long id, String url) {
        // Sets the url as the public id of the file stored under key id; no row means no change.
        VodFile file = byId(VodFile.class, id);
        if (file != null) {
            file.setPublicID(url);
            save(VodFile.class, file);
        }
    }

    public void updateKeyNemoEvent(KeyNemoEvent keyNemoEvent) {
        save(KeyNemoEvent.class, keyNemoEvent);
    }

    /** The favorite's name and sharing, as the favorite response (4044) passes them. */
    public void updateKeyNemoEvent(long eventId, String displayName, boolean openToCircle) {
        KeyNemoEvent event = getKeyNemoEvent(eventId);
        if (event != null) {
            event.setDisplayName(displayName);
            event.setOpenToCircle(openToCircle);
            save(KeyNemoEvent.class, event);
        }
    }

    public void removeAutoRecordEventFavoritieStatus(long deviceId) {
        // Unsets the favorite flag on each of the device's key events.
        for (KeyNemoEvent event : queryKeyEventByDeviceId(deviceId)) {
            event.setFavority(false);
            save(KeyNemoEvent.class, event);
        }
    }

    public void createIfNotExistsKeyEvent(KeyNemoEvent keyNemoEvent) {
        // Key events are keyed by file id; an existing row is left untouched, not overwritten.
        if (getKeyNemoEvent(keyNemoEvent.getFileId()) == null) {
            save(KeyNemoEvent.class, keyNemoEvent);
        }
    }

    public void updateDevice(UserDevice device) {
        createOrUpdateDevice(device);
    }

    /**
     * Sets both the favorite flag and the file record id it points at; a missing event is ignored.
     */
    public void updateEventFavorities(long eventId, long vodFileRecordId, boolean enableFavorities) {
        KeyNemoEvent event = getKeyNemoEvent(eventId);
        if (event != null) {
            event.setFavority(enableFavorities);
            event.setFavoriteId(vodFileRecordId);
            save(KeyNemoEvent.class, event);
        }
    }

    /**
     * Same fill-once caching as getServerConfigResp.
     */
    public UserConfig getUserConfig() {
        if (userConfig == null) {
            List<UserConfig> stored = all(UserConfig.class);
            userConfig = stored.isEmpty() ? null : stored.get(0);
        }
        return userConfig;
    }

    /**
     * Null when the device has no row or no config.
     */
    public Config getDeviceConfig(long deviceId) {
        UserDevice device = getDeviceById(deviceId);
        return device == null ? null : device.getConfig();
    }

    public KeyNemoEvent queryKeyEventById(long eventId) {
        return getKeyNemoEvent(eventId);
    }

    public Album getLatestAlbum(long deviceId) {
        Album latest = null;
        for (Album album : queryAlbums(deviceId)) {
            // Latest by timestamp; null when the device has no albums.
            latest = latest == null || album.getTimestamp() > latest.getTimestamp() ? album : latest;
        }
        return latest;
    }

    public void updateDeviceNemoCirclePrivacyByDeviceId(Long owerId, Long deviceId, Boolean privacy) {
        // The first argument selects circles by device; in each one, members matching deviceId get
        // the new privacy.
        for (NemoCircle circle : queryNemoCircleByDeviceId(owerId)) {
            updateDeviceNemoCirclePrivacy(circle.getId(), deviceId, privacy);
        }
    }

    public void updateUserNemoCirclePrivacyByDeviceId(Long ownerId, Long deviceId, Boolean privacy) {
        // Same walk as above, but over the circles' user members.
        for (NemoCircle circle : queryNemoCircleByDeviceId(ownerId)) {
            updateUserNemoCirclePrivacy(circle.getId(), deviceId, privacy);
        }
    }

    public List<KeyNemoEvent> getKeyNemoEvents(long deviceVodStorageId) {
        return queryKeyEventByDeviceId(deviceVodStorageId);
    }

    public void deleteDeviceNemoCircle(List<DeviceNemoCircle> deviceNemoCircles) {
        delete(DeviceNemoCircle.class, deviceNemoCircles);
    }

    public void deleteNotificationById(String notificaitonId) {
        deleteById(Notification.class, notificaitonId);
    }

    public List<Notification> getNotificationByReadStatus(int type) {
        return eq(Notification.class, Notification.READ_STATUS_FIELD, type);
    }

    public boolean existNotification(String notificationId) {
        return byId(Notification.class, notificationId) != null;
    }

    public List<Notification> getAllNotifications(){
        return all(Notification.class);
    }

    public void deleteAllNotifications() {
        deleteAll(Notification.class);
    }

    /**
     * Returns the updated event, or null when none is stored with that key.
     */
    public KeyNemoEvent setKeyNemoEventPlayed(long nemoEventId) {
        KeyNemoEvent event = getKeyNemoEvent(nemoEventId);
        if (event != null) {
            event.setPlayed(true);
            save(KeyNemoEvent.class, event);
        }
        return event;
    }

    public List<VodFile> queryHomelessVod() {
        // Files stored with device 0.
        return queryVodFilesByNemoId(0);
    }

    /**
     * This form clears every room; the overload below removes one by call id.
     */
    public void deleteCmr() {
        deleteAll(CloudMeetingRoom.class);
    }

    public void deleteCmr(String cmrId) {
        deleteById(CloudMeetingRoom.class, cmrId);
    }

    public void createOrUpdateCmr(CloudMeetingRoom cloudMeetingRoom) {
        save(CloudMeetingRoom.class, cloudMeetingRoom);
    }

    public CloudMeetingRoom getCmr(String callId) {
        // Rooms are keyed by call id.
        return byId(CloudMeetingRoom.class, callId);
    }

    public List<CloudMeetingRoom> getCmrs() {
        return all(CloudMeetingRoom.class);
    }

    public boolean existCmr(String callId) {
        return getCmr(callId) != null;
    }

    /**
     * Removes the contact's circle memberships through the user_id column, then the profile;
     * returns the count deleteById reports, 0 when the profile was not stored.
     */
    public int deleteContactRelatedData(long contactId) {
        delete(UserNemoCircle.class, eq(UserNemoCircle.class, "user_id", contactId));
        return deleteById(UserProfile.class, contactId);
    }
}
