/*
 * Carries a conference's chairman mode, chairman URI, role number and three disable flags named
 * mute, fecc and content across process boundaries. It moves through a Parcel as a single
 * Java-serialized object. writeToParcel writes the whole instance with writeSerializable, and
 * CREATOR reads it back with readSerializable and a cast. Every field therefore travels, and any
 * field type added to the class must itself be serializable.
 */
package api.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ConfMgmtInfo implements Parcelable, Serializable {
	
	private boolean isChairmanMode;
	private String chairmanUri;
	/**
	 * Plain int. This class gives its values no meaning and does no range check, so any int set
	 * here is passed on as it is.
	 */
	private int confRole;
	
	private boolean muteIsDisabled;
	private boolean feccIsDisabled;
    private boolean contentIsDisabled;
	
	/**
	 * Reading back works only if the parcel holds what writeToParcel wrote, a serialized
	 * ConfMgmtInfo. If a different serializable type sits there, the cast throws
	 * ClassCastException.
	 */
	public static final Parcelable.Creator<ConfMgmtInfo> CREATOR = new Parcelable.Creator<ConfMgmtInfo>()
	{
		public ConfMgmtInfo createFromParcel(Parcel in)
		{
			return (ConfMgmtInfo)in.readSerializable();
		}
		public ConfMgmtInfo[] newArray(int size)
		{
			return new ConfMgmtInfo[size];
		}
	};
	
	@Override
	public int describeContents()
	{
		// Returns 0 because the object carries no file descriptors.
		return 0;
	}

	public String getChairmanUri()
	{
		return chairmanUri;
	}
	
	public int getConfRole()
	{
		return confRole;
	}
	
	public boolean isChairmanMode()
	{
		return isChairmanMode;
	}
	
	public boolean isContentIsDisabled() {
		return contentIsDisabled;
	}

	public boolean isFeccIsDisabled() {
		return feccIsDisabled;
	}

	public boolean isMuteIsDisabled() {
		return muteIsDisabled;
	}

	public void setChairmanMode(boolean isChairmanMode)
	{
		this.isChairmanMode = isChairmanMode;
	}

	public void setChairmanUri(String chairmanUri)
	{
		this.chairmanUri = chairmanUri;
	}

	public void setConfRole(int confRole)
	{
		this.confRole = confRole;
	}

	public void setContentIsDisabled(boolean contentIsDisabled) {
		this.contentIsDisabled = contentIsDisabled;
	}
	
	public void setFeccIsDisabled(boolean feccIsDisabled) {
		this.feccIsDisabled = feccIsDisabled;
	}

	public void setMuteIsDisabled(boolean muteIsDisabled) {
		this.muteIsDisabled = muteIsDisabled;
	}

	@Override
	public String toString() {
		return "ConfMgmtInfo{" +
				"isChairmanMode=" + isChairmanMode +
				", chairmanUri='" + chairmanUri + '\'' +
				", confRole=" + confRole +
				", muteIsDisabled=" + muteIsDisabled +
				", feccIsDisabled=" + feccIsDisabled +
				", contentIsDisabled=" + contentIsDisabled +
				'}';
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeSerializable(this);
	}
	
}
