/*
 * Recording state of a call: idle, starting or acting. It is written to a Parcel as its name and
 * restored with valueOf, so the constant names are the wire format.
 */
package api.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Recording state of a call; parcelled by name.
 */
public enum RecordingState implements Parcelable {
    RECORDING_STATE_IDLE, RECORDING_STATE_STARTING, RECORDING_STATE_ACTING;

    public static final Creator<RecordingState> CREATOR = new Creator<RecordingState>() {
        @Override
        public RecordingState createFromParcel(Parcel in) {
            // An unrecognised name throws IllegalArgumentException instead of giving a default.
            return RecordingState.valueOf(in.readString());
        }

        @Override
        public RecordingState[] newArray(int size) {
            return new RecordingState[size];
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
