/*
 * Welcome-screen or layer operation whose raw int codes for type and status match the nested enums
 * through their getType and getValue. All fields are strings or primitives, and the object crosses
 * Parcels by serializing itself whole.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A welcome-screen or layer operation (JSON from the server, or a push); parcelled through
 * Serializable.
 */
public class OperationActivity implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	/** Where the activity shows; the server's code is {@link #getType()}. */
	public enum OperationActivityType {
		/**
		 * WELCOME is 1 and LAYER is 2; the int from OperationActivity.getType is compared with
		 * these codes, so 2 matches LAYER.
		 */
		WELCOME(1), LAYER(2);

		private final int type;

		OperationActivityType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	/** Whether the server withdrew the activity; its code is {@link #getValue()}. */
	public enum OperationActivityStatus {
		/**
		 * DELETED is 0 and NORMAL is 1; an activity whose getStatus returns 0 matches DELETED.
		 */
		DELETED(0), NORMAL(1);

		private final int value;

		OperationActivityStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private String id;
	/**
	 * Kept as the raw int from the server rather than the enum, so a code outside the enums is
	 * carried as it is.
	 */
	private int type;
	private int status;
	private long startTime;
	private long expireTime;
	private long displayDuration;
	private String url;
	private String image1;
	private String image2;
	private int frequency;
	private int clickable;
	private int targetType;

	public static final Creator<OperationActivity> CREATOR = new Creator<OperationActivity>() {

		@Override
		public OperationActivity createFromParcel(Parcel source) {
			// Reads back the object writeToParcel stored, with every field restored by Java
			// serialization.
			return (OperationActivity) source.readSerializable();
		}

		@Override
		public OperationActivity[] newArray(int size) {
			return new OperationActivity[size];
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

	public int getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public long getDisplayDuration() {
		return displayDuration;
	}

	public String getUrl() {
		return url;
	}

	public String getImage1() {
		return image1;
	}

	public String getImage2() {
		return image2;
	}

	public int getFrequency() {
		return frequency;
	}

	public int getClickable() {
		return clickable;
	}

	public int getTargetType() {
		return targetType;
	}
}
