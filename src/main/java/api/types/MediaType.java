/*
 * Media stream kind for mute commands. It is parcelled as its constant name, so the misspelled
 * names must stay exactly as written for both sides to match.
 */
package api.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Media stream kind for mute commands; parcelled by name.
 */
public enum MediaType implements Parcelable {
    MeidaType_Audio, MeidaType_PeopleVideo;

    public static final Creator<MediaType> CREATOR = new Creator<MediaType>() {
        @Override
        public MediaType createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException for any name not among the constants.
            return MediaType.valueOf(in.readString());
        }

        @Override
        public MediaType[] newArray(int size) {
            return new MediaType[size];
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
