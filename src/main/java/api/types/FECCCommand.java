/*
 * Far-end camera control command: pan steps and turns, tilt steps and turns, stops and zoom out.
 * It crosses a Parcel as its constant name, so both sides must know the same constant names.
 */
package api.types;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Far-end camera control command; parcelled by name.
 */
public enum FECCCommand implements Parcelable {
    FECC_STEP_LEFT, FECC_STEP_RIGHT, FECC_TURN_LEFT, FECC_TURN_RIGHT, FECC_TURN_STOP,
    TILT_CAMERA_TURN_UP, TILT_CAMERA_TURN_DOWN, TILT_CAMERA_TURN_STOP, TILT_CAMERA_STEP_UP, TILT_CAMERA_STEP_DOWN,
    ZOOM_OUT;

    public static final Creator<FECCCommand> CREATOR = new Creator<FECCCommand>() {
        @Override
        public FECCCommand createFromParcel(Parcel in) {
            // Reads the name written by writeToParcel; an unknown name throws
            // IllegalArgumentException.
            return FECCCommand.valueOf(in.readString());
        }

        @Override
        public FECCCommand[] newArray(int size) {
            return new FECCCommand[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is written rather than the ordinal, so adding constants keeps old parcels
        // readable.
        dest.writeString(name());
    }
}
