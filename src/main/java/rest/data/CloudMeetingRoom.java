package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A cloud meeting room of the user (JSON from the server); parcelled through Serializable.
 */
public class CloudMeetingRoom implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	public static final Creator<CloudMeetingRoom> CREATOR = new Creator<CloudMeetingRoom>() {

		@Override
		public CloudMeetingRoom createFromParcel(Parcel source) {
			return (CloudMeetingRoom) source.readSerializable();
		}

		@Override
		public CloudMeetingRoom[] newArray(int size) {
			return new CloudMeetingRoom[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	public String getId() {
		return id;
	}
}
