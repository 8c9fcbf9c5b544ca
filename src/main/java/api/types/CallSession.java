/*
 * Describes one call session: its index, state, mode, dial-out flag, meeting id and list of
 * SDKLayoutInfo entries. Like SDKLayoutInfo, it crosses a Parcel as a single Java-serialized
 * object, so the whole list is serialized with it. Every element must therefore be Serializable.
 * The receiving side gets a separate copy of the session and its layout entries.
 */
package api.types;

import android.os.Parcel;
import android.os.Parcelable;

import api.media.SDKLayoutInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class CallSession implements Parcelable, Serializable {
    private static final long serialVersionUID = 244678362661959391L;
    /**
     * Starts as an empty list, not null, although setLayoutInfos can replace it with null.
     */
    private ArrayList<SDKLayoutInfo> layoutInfos = new ArrayList<>();

    private int callIndex;

    private CallState callState;

    private CallMode callMode;
    private boolean dialOut;

    private String meetingId;

    public CallSession() {
    }


    public int getCallIndex() {
        return callIndex;
    }

    public CallMode getCallMode() {
        return callMode;
    }

    public CallState getCallState() {
        return callState;
    }

    /**
     * Returns the live list, so changes made by a caller show up in this session.
     */
    public ArrayList<SDKLayoutInfo> getLayoutInfos() {
        return layoutInfos;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public boolean isDialOut() {
        return dialOut;
    }

    public void setCallIndex(int callIndex) {
        this.callIndex = callIndex;
    }

    public void setCallMode(CallMode callMode) {
        this.callMode = callMode;
    }

    public void setCallState(CallState callState) {
        this.callState = callState;
    }

    public void setDialOut(boolean dialOut) {
        this.dialOut = dialOut;
    }

    /**
     * Stores the given reference without copying it, so later changes to that list show up here.
     */
    public void setLayoutInfos(ArrayList<SDKLayoutInfo> layoutInfos) {
        this.layoutInfos = layoutInfos;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    @Override
    public String toString() {
        // Prints each layout entry through SDKLayoutInfo.toString.
        return "CallSession [callIndex=" + callIndex + ", callState=" + callState + ", callMode=" + callMode+ ", dialOut="
                + dialOut + ", meetingId=" + meetingId + ", layoutInfos="+layoutInfos + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the session and its layout list together as one serialized graph.
        dest.writeSerializable(this);
    }

    public static final Creator<CallSession> CREATOR = new Creator<CallSession>() {
        @Override
        public CallSession createFromParcel(Parcel source) {
            // Returns a deserialized copy, so changes on the receiving side do not reach the
            // sender.
            return (CallSession)source.readSerializable();
        }

        @Override
        public CallSession[] newArray(int size) {
            return new CallSession[size];
        }
    };
}
