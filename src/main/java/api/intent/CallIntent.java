/*
 * Packs the parameters of a call into Android Intent extras under the CallParamKey names and reads
 * them back. The constructor and the static putExtra write the same seven extras, the constructor
 * into a new intent with the given action and putExtra into an existing one. The static getters
 * read each extra back and cast it to its type. Object arguments are cast to Parcelable before
 * they are stored: null passes the cast, but a non-null object that does not implement Parcelable
 * throws ClassCastException.
 */
package api.intent;

import android.content.Intent;
import android.os.Parcelable;

import api.intent.para.CallParamKey;
import api.types.CallConst;
import api.types.CallMode;
import api.types.PeerType;
import api.types.RemoteUri;

import rest.data.UserDevice;
import rest.data.UserProfile;

public class CallIntent extends Intent {

    public CallIntent(String i_Action, UserProfile i_Contact, UserDevice i_UserDevice, PeerType i_PeerType,CallMode i_CallMode,RemoteUri i_RemoteUri,String i_RemotePhone,String i_CallLocalType){
        super(i_Action);

        // The Parcelable casts select the putExtra(String, Parcelable) overload, so each object is
        // stored as a parcel. The two strings below are stored as plain string extras.
        putExtra(CallParamKey.KEY_CONTACT,(Parcelable) i_Contact);
        putExtra(CallParamKey.KEY_DEVICE,(Parcelable) i_UserDevice);
        putExtra(CallParamKey.KEY_PEER_TYPE,(Parcelable) i_PeerType);
        putExtra(CallParamKey.KEY_CALLMODE,(Parcelable) i_CallMode);
        putExtra(CallParamKey.KEY_REMOTE_URI,(Parcelable) i_RemoteUri);
        putExtra(CallParamKey.KEY_REMOTE_PHONE,i_RemotePhone);
        putExtra(CallParamKey.KEY_CALL_LOCAL_TYPE,i_CallLocalType);
    }

    /**
     * Reads CallConst.KEY_CALL_INDEX ("callIndex"), not CallParamKey.KEY_CALL_INDEX
     * ("key_callIdex"), and no method in this class writes that key. It returns 0 when the extra
     * is absent, so index 0 and a missing index look the same.
     */
    public static int getCallIndex(Intent i_Intent){
        return i_Intent.getIntExtra(CallConst.KEY_CALL_INDEX,0);
    }

    public static CallMode getCallMode(Intent i_Intent){
        // getParcelableExtra returns null when the key is absent, and a null cast stays null. A
        // different Parcelable type stored under the same key throws ClassCastException here.
        return (CallMode)i_Intent.getParcelableExtra(CallParamKey.KEY_CALLMODE);
    }

    public static UserProfile getContact(Intent i_Intent){
        return (UserProfile)i_Intent.getParcelableExtra(CallParamKey.KEY_CONTACT);
    }

    public static UserDevice getDevice(Intent i_Intent){
        return (UserDevice)i_Intent.getParcelableExtra(CallParamKey.KEY_DEVICE);
    }

    public static String getLocalType(Intent i_Intent){
        // getStringExtra returns null when the extra was never put.
        return i_Intent.getStringExtra(CallParamKey.KEY_CALL_LOCAL_TYPE);
    }

    public static PeerType getPeerType(Intent i_Intent){
        return (PeerType)i_Intent.getParcelableExtra(CallParamKey.KEY_PEER_TYPE);
    }

    public static String getRemotePhone(Intent i_Intent){
        return i_Intent.getStringExtra(CallParamKey.KEY_REMOTE_PHONE);
    }

    public static RemoteUri getRemoteUri(Intent i_Intent){
        return (RemoteUri)i_Intent.getParcelableExtra(CallParamKey.KEY_REMOTE_URI);
    }

    /**
     * Does the same work as the constructor for an intent that already exists. setAction replaces
     * any earlier action, and extras under these seven keys overwrite earlier values. Extras under
     * other keys stay on the intent.
     */
    public static void putExtra(Intent i_Intent, String i_Action, UserProfile i_Contact, UserDevice i_UserDevice, PeerType i_PeerType, CallMode i_CallMode, RemoteUri i_RemoteUri, String i_RemotePhone, String i_CallLocalType) {
        i_Intent.setAction(i_Action);
        i_Intent.putExtra(CallParamKey.KEY_CONTACT, (Parcelable) i_Contact);
        i_Intent.putExtra(CallParamKey.KEY_DEVICE, (Parcelable) i_UserDevice);
        i_Intent.putExtra(CallParamKey.KEY_PEER_TYPE, (Parcelable) i_PeerType);
        i_Intent.putExtra(CallParamKey.KEY_CALLMODE, (Parcelable) i_CallMode);
        i_Intent.putExtra(CallParamKey.KEY_REMOTE_URI, (Parcelable) i_RemoteUri);
        i_Intent.putExtra(CallParamKey.KEY_REMOTE_PHONE, i_RemotePhone);
        i_Intent.putExtra(CallParamKey.KEY_CALL_LOCAL_TYPE, i_CallLocalType);
    }

}
