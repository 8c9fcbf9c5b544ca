/*
 * Media mode of a call, passed through a Parcel as its constant name. The creator maps that name
 * back to the constant, so renaming a constant breaks parcels written before, while reordering
 * constants does not.
 */
package api.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Media mode of a call; parcelled by name.
 */
public enum CallMode implements Parcelable {
    CallMode_AudioVideo, CallMode_AudioOnly, CallMode_Observer;

    public static final Creator<CallMode> CREATOR = new Creator<CallMode>() {
        @Override
        public CallMode createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException when the string names no constant.
            return CallMode.valueOf(in.readString());
        }

        @Override
        public CallMode[] newArray(int size) {
            return new CallMode[size];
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
