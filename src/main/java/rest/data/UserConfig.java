/*
 * Holds per-user settings: stored minutes, two boolean flags, embedAEC, audioSource and
 * flowControl. They live in one ORMLite row keyed by id and are parceled by serializing the whole
 * object, so the parcel and the table do not carry the same set of fields.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class UserConfig implements Parcelable, Resource {
	private static final long serialVersionUID = 385846773760613157L;

	public static final Parcelable.Creator<UserConfig> CREATOR = new Creator<UserConfig>() {

		@Override
		public UserConfig createFromParcel(final Parcel source) {
			// Reads back the object that writeToParcel stored as one serialized value; the cast
			// relies on that.
			final UserConfig userConfigs = (UserConfig) source.readSerializable();
			return userConfigs;
		}

		@Override
		public UserConfig[] newArray(final int size) {
			return new UserConfig[size];
		}
	};

	/**
	 * The fixed value 1 exposed to callers; id is not set from it here, only through setId.
	 */
	public static final long STATIC_ID = 1;
	@DatabaseField(id = true)
	private long id;
	@DatabaseField
	private long storageInMinutes;

	@DatabaseField
	private boolean vodDownloadable;

	@DatabaseField
	private boolean watermarkClearable;

	/**
	 * Both strings start empty, so an object built in code returns "" rather than null until they
	 * are set.
	 */
	@DatabaseField
	private String embedAEC = "";

	@DatabaseField
	private String audioSource = "";

	private String flowControl;

	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries no file descriptors.
		return 0;
	}

	public String getAudioSource() {
		return audioSource;
	}

	public String getEmbedAEC() {
		return embedAEC;
	}

	public String getFlowControl() {
		return flowControl;
	}

	@Override
	public long getId() {
		return id;
	}

	public long getStorageInMinutes() {
		return storageInMinutes;
	}

	public boolean isVodDownloadable() {
		return vodDownloadable;
	}

	public boolean isWatermarkClearable() {
		return watermarkClearable;
	}

	public void setAudioSource(final String audioSource) {
		this.audioSource = audioSource;
	}

	public void setEmbedAEC(final String embedAEC) {
		this.embedAEC = embedAEC;
	}

	public void setFlowControl(final String flowControl) {
		this.flowControl = flowControl;
	}

	public void setId(final long id) {
		this.id = id;
	}

	public void setStorageInMinutes(final long storageInMinutes) {
		this.storageInMinutes = storageInMinutes;
	}

	public void setVodDownloadable(final boolean vodDownloadable) {
		this.vodDownloadable = vodDownloadable;
	}

	public void setWatermarkClearable(final boolean watermarkClearable) {
		this.watermarkClearable = watermarkClearable;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeSerializable(this);
	}

}
