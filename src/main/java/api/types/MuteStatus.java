/*
 * Records whether one participant's audio and video are muted, keyed by an int participant id.
 * writeToParcel and CREATOR write and read the whole object through Java serialization.
 */
package api.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MuteStatus implements Parcelable, Serializable {
	private static final long serialVersionUID = 244678362661959391L;
	
	public static final Parcelable.Creator<MuteStatus> CREATOR = new Parcelable.Creator<MuteStatus>()
	{
		public MuteStatus createFromParcel(Parcel in)
		{
			return (MuteStatus)in.readSerializable();
		}
		public MuteStatus[] newArray(int size)
		{
			return new MuteStatus[size];
		}
	};

	/**
	 * Stays 0 until setParticipantId is called. Nothing checks that the id names a real
	 * participant.
	 */
	private int participantId;
	private boolean audioMute; //声音的关闭状态
	private boolean videoMute; //视频的关闭状态

	@Override
	public int describeContents()
	{
		return 0;
	}

	public int getParticipantId()
	{
		return participantId;
	}
	
	public boolean isAudioMute()
	{
		return audioMute;
	}
	
	public boolean isVideoMute()
	{
		return videoMute;
	}
	
	public void setAudioMute(boolean audioMute)
	{
		this.audioMute = audioMute;
	}
	
	public void setParticipantId(int participantId)
	{
		this.participantId = participantId;
	}
	
	public void setVideoMute(boolean videoMute)
	{
		this.videoMute = videoMute;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeSerializable(this);
	}

}
