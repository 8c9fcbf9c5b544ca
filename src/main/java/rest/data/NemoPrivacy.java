package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Privacy rules a user grants with a friend request; sent as the request's "authorityRules" and
 * parcelled through Serializable.
 */
public class NemoPrivacy implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public static final Creator<NemoPrivacy> CREATOR = new Creator<NemoPrivacy>() {

		@Override
		public NemoPrivacy createFromParcel(Parcel source) {
			return (NemoPrivacy) source.readSerializable();
		}

		@Override
		public NemoPrivacy[] newArray(int size) {
			return new NemoPrivacy[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcels by Java serialization. createFromParcel casts the result back to NemoPrivacy, so
		// the two must stay paired.
		dest.writeSerializable(this);
	}
}
