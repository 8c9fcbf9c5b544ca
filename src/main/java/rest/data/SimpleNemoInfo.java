/*
 * Holds a number, admin name and picture, circle name, device id, avatar and two boolean flags,
 * and passes them between Android components by parceling itself through Java serialization. It
 * has no ORMLite annotations, so it is not stored as a table row, and its Resource id is fixed
 * rather than taken from a field.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleNemoInfo implements Parcelable, Resource {

	private static final long serialVersionUID = 8119490669261131807L;

	public static final Parcelable.Creator<SimpleNemoInfo> CREATOR = new Creator<SimpleNemoInfo>() {

		@Override
		public SimpleNemoInfo createFromParcel(final Parcel source) {
			// Reads back the object that writeToParcel serialized; the cast matches what was
			// stored.
			final SimpleNemoInfo promotion = (SimpleNemoInfo) source
					.readSerializable();
			return promotion;
		}

		@Override
		public SimpleNemoInfo[] newArray(final int size) {
			return new SimpleNemoInfo[size];
		}
	};

	private String nemoNumber;
	private String admin;
	private String adminPicture;
	private String circleName;
	/**
	 * Both flags default to false, so the three-argument constructor leaves isFromDail false and
	 * the no-argument one leaves both false.
	 */
	private boolean existInMyNemoCircle = false;
	private long deviceId;
	private boolean isFromDail = false;
	private String nemoAvatar;

	public SimpleNemoInfo() {
	}

	/**
	 * Sets only the number, admin and circle flag; every other field keeps its default of null, 0
	 * or false.
	 */
	public SimpleNemoInfo(final String nemoNumber, final String admin,
			final boolean existInMyNemoCircle) {
		this.nemoNumber = nemoNumber;
		this.admin = admin;
		this.existInMyNemoCircle = existInMyNemoCircle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAdmin() {
		return admin;
	}

	public String getAdminPicture() {
		return adminPicture;
	}

	public String getCircleName() {
		return circleName;
	}

	public long getDeviceId() {
		return deviceId;
	}

	@Override
	public long getId() {
		// Returns the constant 0 for every instance; deviceId is read only through getDeviceId.
		return 0;
	}

	public String getNemoAvatar() {
		return nemoAvatar;
	}

	public String getNemoNumber() {
		return nemoNumber;
	}

	public boolean isExistInMyNemoCircle() {
		return existInMyNemoCircle;
	}

	public boolean isFromDail() {
		return isFromDail;
	}

	public void setAdmin(final String admin) {
		this.admin = admin;
	}

	public void setAdminPicture(final String adminPicture) {
		this.adminPicture = adminPicture;
	}

	public void setCircleName(final String circleName) {
		this.circleName = circleName;
	}

	public void setDeviceId(final long deviceId) {
		this.deviceId = deviceId;
	}

	public void setExistInMyNemoCircle(final boolean existInMyNemoCircle) {
		this.existInMyNemoCircle = existInMyNemoCircle;
	}

	/**
	 * The setter drops the "is" prefix of the field isFromDail while the getter keeps it.
	 */
	public void setFromDail(final boolean isFromDail) {
		this.isFromDail = isFromDail;
	}

	public void setNemoAvatar(final String nemoAvatar) {
		this.nemoAvatar = nemoAvatar;
	}

	public void setNemoNumber(final String nemoNumber) {
		this.nemoNumber = nemoNumber;
	}

	@Override
	public String toString() {
		// circleName is not part of this text, and a null field prints as "null".
		return SimpleNemoInfo.class.getSimpleName() + " [nemoNumber="
				+ nemoNumber + ", admin=" + admin + ", adminPicture="
				+ adminPicture + ", existInMyNemoCircle="
				+ existInMyNemoCircle + ", deviceId=" + deviceId
				+ ", isFromDail=" + isFromDail + ", nemoAvatar=" + nemoAvatar
				+ "]";
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Writes the whole object as one serialized value, which Resource makes possible by
		// extending Serializable.
		dest.writeSerializable(this);
	}

}
