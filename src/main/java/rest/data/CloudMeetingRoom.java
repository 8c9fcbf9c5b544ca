/*
 * ORMLite row keyed by id that crosses Parcels by writing itself whole as one Serializable.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A cloud meeting room of the user (JSON from the server), kept by its id; parcelled through
 * Serializable.
 */
@DatabaseTable
public class CloudMeetingRoom implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	private String id;

	public static final Creator<CloudMeetingRoom> CREATOR = new Creator<CloudMeetingRoom>() {

		@Override
		public CloudMeetingRoom createFromParcel(Parcel source) {
			// Reads back the single object writeToParcel stored, so every field added later must
			// be Serializable or transient.
			return (CloudMeetingRoom) source.readSerializable();
		}

		@Override
		public CloudMeetingRoom[] newArray(int size) {
			return new CloudMeetingRoom[size];
		}
	};

	@Override
	public int describeContents() {
		// Nothing in the parcel is a file descriptor, so no content flags are reported.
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
