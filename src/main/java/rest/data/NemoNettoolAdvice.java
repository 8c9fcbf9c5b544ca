/*
 * Stores advice records keyed by device in an ORMLite table and passes each one between Android
 * components by serializing the whole object into a Parcel. The FIELD constants name the columns
 * that queries use for expiry, read state and device.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class NemoNettoolAdvice implements Parcelable,Serializable {
	/**
	 * These equal the field names because ORMLite uses the field name as the column name when none
	 * is given; renaming expireTime, hasRead or nemoId means updating these too.
	 */
	public final static String FIELD_EXPIRE_TIME = "expireTime"; 
	public final static String FIELD_HASREAD = "hasRead"; 
	public final static String FIELD_NEMOID = "nemoId";
	private static final long serialVersionUID = -8540613492345746143L;
	public static final Parcelable.Creator<NemoNettoolAdvice> CREATOR = new Parcelable.Creator<NemoNettoolAdvice>() {

		public NemoNettoolAdvice createFromParcel(Parcel in) {
			return (NemoNettoolAdvice) in.readSerializable();
		}

		public NemoNettoolAdvice[] newArray(int size) {
			return new NemoNettoolAdvice[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeSerializable(this);
	}

	/**
	 * String key set by the caller; ORMLite does not generate it.
	 */
	@DatabaseField(id = true)
	private String id;
	/**
	 * The unique index allows one row per nemoId. Creating a second row with the same nemoId under
	 * a different id fails, even though updates are matched on id.
	 */
	@DatabaseField(unique = true)
	private long nemoId;
	@DatabaseField
	private int adviceType;
	@DatabaseField
	private long createTime;
	@DatabaseField
	private long expireTime;
	/**
	 * Starts false on construction until setHasRead is called.
	 */
	@DatabaseField
	private boolean hasRead;

	public String getId() {
		return id;
	}

	public long getNemoId() {
		return nemoId;
	}

	public int getAdviceType() {
		return adviceType;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public boolean isHasRead() {
		return hasRead;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNemoId(long nemoId) {
		this.nemoId = nemoId;
	}

	public void setAdviceType(int adviceType) {
		this.adviceType = adviceType;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public void setHasRead(boolean hasRead) {
		this.hasRead = hasRead;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("NemoNettoolAdvice [id=");
		builder.append(id);
		builder.append(", nemoId=");
		builder.append(nemoId);
		builder.append(", adviceType=");
		builder.append(adviceType);
		builder.append(", createTime=");
		builder.append(createTime);
		builder.append(", expireTime=");
		builder.append(expireTime);
		builder.append(", hasRead=");
		builder.append(hasRead);
		builder.append("]");
		return builder.toString();
	}

}
