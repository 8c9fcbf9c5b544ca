/*
 * Content sharing state of a call. It is written to a Parcel as its constant name and read back
 * through valueOf, so the string, not the ordinal, ties both ends together.
 */
package api.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of shared content in a call; parcelled by name.
 */
public enum ContentState implements Parcelable {
    CONTENT_STATE_IDLE, CONTENT_STATE_RECEIVING;

    public static final Creator<ContentState> CREATOR = new Creator<ContentState>() {
        @Override
        public ContentState createFromParcel(Parcel in) {
            // A name no constant carries makes valueOf throw IllegalArgumentException.
            return ContentState.valueOf(in.readString());
        }

        @Override
        public ContentState[] newArray(int size) {
            return new ContentState[size];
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
