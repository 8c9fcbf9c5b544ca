/*
 * Holds one meeting room's identifiers, passwords and mute settings, and passes through Android
 * parcels by Java serialization. writeToParcel writes the whole object with writeSerializable, and
 * CREATOR reads it back with readSerializable and a cast. Both sides must therefore be this class,
 * and every field must stay serializable for this to keep working. All current fields are strings,
 * ints or booleans.
 */
package rest.data.po;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CmrRestData implements Parcelable, Serializable {
    /**
     * Reads back what writeToParcel wrote. The cast throws ClassCastException if the parcel holds
     * a different serializable type at this position.
     */
    public static final Creator<CmrRestData> CREATOR = new Creator<CmrRestData>() {
        @Override
        public CmrRestData createFromParcel(Parcel in) {
            return (CmrRestData) in.readSerializable();
        }

        @Override
        public CmrRestData[] newArray(int size) {
            return new CmrRestData[size];
        }
    };
    private String id;
    private String meetingNumber;
    private String displayName;
    private String password;
    private String meetingControlPassword;
    /**
     * autoMute and smartMutePerson are ints, not flags. This class places no range on them, and
     * they default to 0.
     */
    private int autoMute;
    private boolean chiefModel;
    private int smartMutePerson;

    @Override
    public String toString() {
        return "CmrRestData{" +
                "id='" + id + '\'' +
                ", meetingNumber='" + meetingNumber + '\'' +
                ", displayName='" + displayName + '\'' +
                ", password='" + password + '\'' +
                ", meetingControlPassword='" + meetingControlPassword + '\'' +
                ", autoMute=" + autoMute +
                ", chiefModel=" + chiefModel +
                ", smartMutePerson=" + smartMutePerson +
                '}';
    }

    public int getAutoMute() {
        return autoMute;
    }

    public void setAutoMute(int autoMute) {
        this.autoMute = autoMute;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMeetingControlPassword() {
        return meetingControlPassword;
    }

    public void setMeetingControlPassword(String meetingControlPassword) {
        this.meetingControlPassword = meetingControlPassword;
    }

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public void setMeetingNumber(String meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getSmartMutePerson() {
        return smartMutePerson;
    }

    public void setSmartMutePerson(int smartMutePerson) {
        this.smartMutePerson = smartMutePerson;
    }

    public boolean isChiefModel() {
        return chiefModel;
    }

    public void setChiefModel(boolean chiefModel) {
        this.chiefModel = chiefModel;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored. The full object is serialized in one piece, which is why
        // CREATOR needs no field-by-field reads.
        dest.writeSerializable(this);
    }
}
