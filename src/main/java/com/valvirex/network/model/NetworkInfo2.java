/*
 * Holds one snapshot of the active network as an immutable value that can cross component
 * boundaries in a Parcel. Each constructor ends in the four-field one, and the Parcel constructor
 * reads the fields in the same order that writeToParcel writes them. The connection checks count
 * every type except UN_KNOWN as connected.
 */
package com.valvirex.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The device's current network: its type, local IP address, Wi-Fi SSID and mobile class.
 */
public class NetworkInfo2 implements Parcelable {

    private final NetworkType networkType;
    private final String ip;
    private final String ssid;
    private final int mobileClass;

    public NetworkInfo2(NetworkType networkType, String ip, String ssid, int mobileClass) {
        this.networkType = networkType;
        this.ip = ip;
        this.ssid = ssid;
        this.mobileClass = mobileClass;
    }

    public NetworkInfo2(NetworkType networkType, String ip, String ssid) {
        // Callers without a mobile class get NetworkClass.CLASS_UNKNOWN instead of a raw zero.
        this(networkType, ip, ssid, NetworkClass.CLASS_UNKNOWN);
    }

    protected NetworkInfo2(Parcel in) {
        // Java evaluates arguments left to right, so the reads follow writeToParcel's order: type
        // name, ip, ssid, then mobileClass. valueOf rebuilds the enum from the name written there.
        this(NetworkType.valueOf(in.readString()), in.readString(), in.readString(), in.readInt());
    }

    public static final Creator<NetworkInfo2> CREATOR = new Creator<NetworkInfo2>() {
        @Override
        public NetworkInfo2 createFromParcel(Parcel in) {
            return new NetworkInfo2(in);
        }

        @Override
        public NetworkInfo2[] newArray(int size) {
            return new NetworkInfo2[size];
        }
    };

    public NetworkType getNetworkType() {
        return networkType;
    }

    public NetworkType getType() {
        return networkType;
    }

    public String getIp() {
        return ip;
    }

    public String getSsid() {
        return ssid;
    }

    public int getMobileClass() {
        return mobileClass;
    }

    public boolean hasKnownType() {
        // Only UN_KNOWN counts as unknown; ETHERNET, WIFI and MOBILE all count as known, and
        // isConnected reuses this test.
        return networkType != NetworkType.UN_KNOWN;
    }

    public boolean isConnected() {
        return hasKnownType();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(networkType.name());
        dest.writeString(ip);
        dest.writeString(ssid);
        dest.writeInt(mobileClass);
    }

    @Override
    public String toString() {
        return "NetworkInfo2{type=" + networkType + ", ip='" + ip + "', ssid='" + ssid + "', mobileClass=" + mobileClass + '}';
    }
}
