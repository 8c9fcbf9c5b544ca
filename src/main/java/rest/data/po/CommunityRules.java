/*
 * Pairs a permission name with a nullable Boolean value. It parcels itself through Java
 * serialization, writing and reading the whole object as one Serializable.
 */
package rest.data.po;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CommunityRules implements Parcelable, Serializable {
	/**
	 * Changing this number makes previously serialized instances fail to read back with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1651628804873826847L;

	public static final Creator<CommunityRules> CREATOR = new Creator<CommunityRules>() {

		@Override
		public CommunityRules createFromParcel(Parcel in) {
			return (CommunityRules) in.readSerializable();
		}

		@Override
		public CommunityRules[] newArray(int size) {
			return new CommunityRules[size];
		}
	};
	private String authName;
	/**
	 * Boxed, so it can be null. Unboxing a null into a boolean throws NullPointerException, and
	 * toString prints "null".
	 */
	private Boolean authValue;

	public String getAuthName() {
		return authName;
	}

	public Boolean getAuthValue() {
		return authValue;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}

	public void setAuthValue(Boolean authValue) {
		this.authValue = authValue;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	@Override
	public String toString() {
		return "CommunityRules [ authName=" + authName + ", authValue="
				+ authValue + "]";
	}

}
