/*
 * Mutable bean for the layout state of one participant in a call: mute flags and their reason,
 * active speaker, data source, remote identity and type, FECC direction, video state and picture.
 * It crosses a Parcel as a single Java-serialized object rather than field by field. Every field
 * type, including CallType and LayoutVideoState, must therefore be Serializable, or writeToParcel
 * fails at run time. CallSession carries a list of these objects.
 */
package api.media;

import android.os.Parcel;
import android.os.Parcelable;

import api.call.CallType;

import java.io.Serializable;

public class SDKLayoutInfo implements Parcelable, Serializable {
    /**
     * The fixed id lets serialized data be read by other builds while the fields stay compatible.
     * Changing it makes data written earlier unreadable.
     */
    private static final long serialVersionUID = -7637604234490950454L;
    /**
     * The four boolean flags are package-private and default to false until their setters run.
     */
    boolean isVideoMute;

    boolean isAudioMute;

    boolean isActiveSpeaker;

    //是否为纯音频code
    boolean isAudioOnly;

    private String dataSourceID;//Description: 数据源

    private String remoteID;

    private String remoteName; // 对端名字

    /**
     * An int that defaults to 0 until setFeccOri is called.
     */
    private int feccOri; // fecc 方向

    private CallType remoteType;

    /**
     * Defaults to 0 until set, so an unset id cannot be told apart from participant 0.
     */
    private int participantId;

    private LayoutVideoState layoutVideoState;

    private String remotePicture;


    private boolean isAddOther;


    /**
     * Set independently of isVideoMute, so it can be null while the video is muted, or stale after
     * the video is unmuted.
     */
    private MuteReason videoMuteReason;

    public SDKLayoutInfo() {
    }

    public String getDataSourceID() {
        return dataSourceID;
    }

    public int getFeccOri() {
        return feccOri;
    }

    public LayoutVideoState getLayoutVideoState() {
        return layoutVideoState;
    }

    public int getParticipantId() {
        return participantId;
    }

    public String getRemoteID() {
        return remoteID;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public String getRemotePicture() {
        return remotePicture;
    }

    public CallType getRemoteType() {
        return remoteType;
    }

    public MuteReason getVideoMuteReason() {
        return videoMuteReason;
    }

    public boolean isActiveSpeaker() {
        return isActiveSpeaker;
    }

    public boolean isAddOther() {
        return isAddOther;
    }

    public boolean isAudioMute() {
        return isAudioMute;
    }

    public boolean isAudioOnly() {
        return isAudioOnly;
    }

    public boolean isVideoMute() {
        return isVideoMute;
    }

    public void setActiveSpeaker(boolean activeSpeaker) {
        isActiveSpeaker = activeSpeaker;
    }

    public void setAddOther(boolean addOther) {
        isAddOther = addOther;
    }

    public void setAudioMute(boolean audioMute) {
        isAudioMute = audioMute;
    }

    public void setAudioOnly(boolean audioOnly) {
        isAudioOnly = audioOnly;
    }

    public void setDataSourceID(String dataSourceID) {
        this.dataSourceID = dataSourceID;
    }

    public void setFeccOri(int feccOri) {
        this.feccOri = feccOri;
    }

    public void setLayoutVideoState(LayoutVideoState layoutVideoState) {
        this.layoutVideoState = layoutVideoState;
    }

    public void setParticipantId(int participantId) {
        this.participantId = participantId;
    }

    public void setRemoteID(String remoteID) {
        this.remoteID = remoteID;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public void setRemotePicture(String remotePicture) {
        this.remotePicture = remotePicture;
    }

    public void setRemoteType(CallType remoteType) {
        this.remoteType = remoteType;
    }

    public void setVideoMute(boolean videoMute) {
        this.isVideoMute = videoMute;
    }

    public void setVideoMuteReason(MuteReason videoMuteReason) {
        this.videoMuteReason = videoMuteReason;
    }

    @Override
    public String toString() {
        // Prints every field, which makes it usable for logging a whole layout entry.
        return "SDKLayoutInfo{" +
                "dataSourceID='" + dataSourceID + '\'' +
                ", isAudioMute=" + isAudioMute +
                ", isVideoMute=" + isVideoMute +
                ", isActiveSpeaker=" + isActiveSpeaker +
                ", isAudioOnly=" + isAudioOnly +
                ", participantId=" + participantId +
                ", feccOri=" + feccOri +
                ", remoteType=" + remoteType +
                ", remoteName='" + remoteName + '\'' +
                ", remoteID='" + remoteID + '\'' +
                ", layoutVideoState=" + layoutVideoState +
                ", remotePicture='" + remotePicture + '\'' +
                ", isAddOther=" + isAddOther +
                ", videoMuteReason=" + videoMuteReason +
                '}';
    }

    /**
     * Java serializes enum constants by name, so renaming a constant breaks reading objects
     * written before the change.
     */
    public enum MuteReason {
        MuteByUser,
        MuteByBWLimit,
        MuteByNoInput,
        MuteByConfMgmt
    }
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object graph with Java serialization. Any field added later is carried
        // without changing this method, as long as its type is Serializable.
        dest.writeSerializable(this);
    }

    public static final Creator<SDKLayoutInfo> CREATOR = new Creator<SDKLayoutInfo>() {
        @Override
        public SDKLayoutInfo createFromParcel(Parcel source) {
            // readSerializable builds a new deserialized object, so changes on the receiving side
            // do not reach the sender's instance.
            return (SDKLayoutInfo) source.readSerializable();
        }

        @Override
        public SDKLayoutInfo[] newArray(int size) {
            // The array slots start as null.
            return new SDKLayoutInfo[size];
        }
    };
}
