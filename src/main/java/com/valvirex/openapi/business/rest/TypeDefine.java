/*
 * Holds shared Gson TypeToken constants that capture full generic types, mostly List<T> of the
 * REST data classes, so JSON can be parsed into typed collections even though Java erases generic
 * arguments at runtime. Each constant is an anonymous TypeToken subclass created once at class
 * load and then reused; its getType() result can be passed to Gson's fromJson.
 */
package com.valvirex.openapi.business.rest;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import rest.data.AlbumRestData;
import rest.data.CloudMeetingRoom;
import rest.data.FriendReqData;
import rest.data.KeyNemoEvent;
import rest.data.NemoReqInfo;
import rest.data.OperationActivity;
import rest.data.Promotion;
import rest.data.UserConfig;
import rest.data.UserDevice;
import rest.data.UserProfile;
import rest.data.VodFile;
import rest.data.VodStorageSpace;

public class TypeDefine {
    /**
     * The trailing {} creates an anonymous subclass, and Gson reads the List<UserProfile> argument
     * from that subclass's superclass signature; the same pattern repeats for every constant
     * below.
     */
    public static final TypeToken<List<UserProfile>> TYPE_CONTACT_LIST = 
            new TypeToken<List<UserProfile>>(){};
            
    public static final TypeToken<List<FriendReqData>> TYPE_FRIENDREQ_LIST = 
            new TypeToken<List<FriendReqData>>(){};
            
    public static final TypeToken<List<NemoReqInfo>> TYPE_NEMO_LIST = 
            new TypeToken<List<NemoReqInfo>>(){};
    
    public static final TypeToken<List<VodFile>> TYPE_VOD_FILE_LIST = 
            new TypeToken<List<VodFile>>(){};
            
    public static final TypeToken<List<KeyNemoEvent>> TYPE_KEY_EVENT_LIST = 
            new TypeToken<List<KeyNemoEvent>>(){};
            
    public static final TypeToken<List<UserDevice>> TYPE_DEVICE_LIST = 
            new TypeToken<List<UserDevice>>(){};
            
    public static final TypeToken<List<CloudMeetingRoom>> TYPE_CLOUD_MEETING_ROOM_LIST = 
            new TypeToken<List<CloudMeetingRoom>>(){};
            
    /**
     * Unlike most constants here, this one describes a single VodStorageSpace object rather than a
     * list, so the JSON it parses must be an object, not an array.
     */
    public static final TypeToken<VodStorageSpace> TYPE_STORAGE_SPACE_LIST = 
            new TypeToken<VodStorageSpace>(){};
            
    public static final TypeToken<UserConfig> TYPE_USER_CONFIG = 
            new TypeToken<UserConfig>(){};
            
    /**
     * Describes a list of strings, for JSON arrays such as ["a","b"].
     */
    public static final TypeToken<List<String>> TYPE_STRING = 
            new TypeToken<List<String>>(){}; 
            
    public static final TypeToken<List<AlbumRestData>> TYPE_ALBUM_LIST = 
            new TypeToken<List<AlbumRestData>>(){};
    
    public static final TypeToken<List<Promotion>> TYPE_PROMOTION_LIST = 
            new TypeToken<List<Promotion>>(){};
            
    public static final TypeToken<List<OperationActivity>> TYPE_OPERATION_ACTIVITY_LIST = 
            new TypeToken<List<OperationActivity>>(){};                                      
}
