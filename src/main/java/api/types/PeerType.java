/*
 * Kind of far end of a call, with one constant. It is parcelled by writing its name and reading it
 * back through valueOf.
 */
package api.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Kind of far end of a call; parcelled by name.
 */
public enum PeerType implements Parcelable {
    PeerType_Peer;

    public static final Creator<PeerType> CREATOR = new Creator<PeerType>() {
        @Override
        public PeerType createFromParcel(Parcel in) {
            // Any string other than a constant's name makes valueOf throw
            // IllegalArgumentException.
            return PeerType.valueOf(in.readString());
        }

        @Override
        public PeerType[] newArray(int size) {
            return new PeerType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
