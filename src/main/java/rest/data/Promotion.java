/*
 * Describes a promotion record that ORMLite stores with startTime as its primary key and that is
 * passed between Android components as a Parcel. Parceling writes the whole object through Java
 * serialization, and CREATOR reads it back with a cast, so every instance field travels, hasRead
 * included.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class Promotion implements Parcelable, Serializable {

	/**
	 * ORMLite names each column after its field by default, so this constant and the next two
	 * match the column names and let queries use them instead of literals.
	 */
	public static final String STARTTIME_FIELD = "startTime";
	public static final String EXPIRETIME_FIELD = "expireTime";
	public static final String HASREAD_FIELD = "hasRead";
	private static final long serialVersionUID = -8540613492345748142L;

	public static final Parcelable.Creator<Promotion> CREATOR = new Creator<Promotion>() {

		@Override
		public Promotion createFromParcel(final Parcel source) {
			// The Parcel holds one serialized Promotion written by writeToParcel, so the cast
			// matches what was stored.
			final Promotion promotion = (Promotion) source.readSerializable();
			return promotion;
		}

		@Override
		public Promotion[] newArray(final int size) {
			return new Promotion[size];
		}
	};

	/**
	 * startTime is the key, not the id string, so two promotions with the same start time map to
	 * the same row.
	 */
	@DatabaseField(id = true)
	private long startTime;
	@DatabaseField
	private long expireTime;
	@DatabaseField
	private String thumbnail;
	@DatabaseField
	private String activityUrl;
	@DatabaseField
	private String text;
	@DatabaseField
	private String id;
	@DatabaseField
	private boolean hasRead;

	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries no file descriptors.
		return 0;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public String getId() {
		return id;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getText() {
		return text;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public boolean isHasRead() {
		return hasRead;
	}

	public void setActivityUrl(final String activityUrl) {
		this.activityUrl = activityUrl;
	}

	public void setExpireTime(final long expireTime) {
		this.expireTime = expireTime;
	}

	public void setHasRead(final boolean hasRead) {
		this.hasRead = hasRead;
	}

	public void setId(final String id) {
		this.id = id;
	}

	public void setStartTime(final long startTime) {
		this.startTime = startTime;
	}

	public void setText(final String text) {
		this.text = text;
	}

	public void setThumbnail(final String thumbnail) {
		this.thumbnail = thumbnail;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeSerializable(this);
	}

}
