/*
 * Persists a user profile row with ORMLite and parcels it by Java-serializing the whole object, in
 * the same way as the device record. The state column holds a relationship code from the constants
 * below. extend has no column, so it lives only in memory and in parcels and is lost on a database
 * round trip.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class UserProfile implements Parcelable, Resource
{

	@DatabaseField(id = true)
	private long id;

	@DatabaseField
	private String displayName;

	@DatabaseField
	private String cellPhone;

	@DatabaseField
	private String profilePicture;

	@DatabaseField
	private boolean debug;

	private String extend;

	@DatabaseField
	private int state;

	/**
	 * Each non-zero state is a distinct bit, so codes can be OR-ed: STATE_ME | STATE_FRIEND gives
	 * 0x6, and (state & STATE_FRIEND) != 0 tests for one. setState stores any int without checking
	 * it.
	 */
	public static final int STATE_NONE = 0x0;
	public static final int STATE_REQUESTED = 0x1;
	public static final int STATE_ME = 0x2;
	public static final int STATE_FRIEND = 0x4;
	public static final int STATE_REQUESTED_BY_NEMO_NUMBER = 0x8;

	/**
	 * Column name for queries on state. It must keep matching the field name, because ORMLite
	 * names the column after the field.
	 */
	public static final String STATE_FIELD= "state";
	
	@Override
	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public String getCellPhone()
	{
		return cellPhone;
	}

	public void setCellPhone(String cellPhone)
	{
		this.cellPhone = cellPhone;
	}

	public String getProfilePicture()
	{
		return profilePicture;
	}

	public void setProfilePicture(String profilePicture)
	{
		this.profilePicture = profilePicture;
	}

	public boolean isDebug()
	{
		return debug;
	}

	public void setDebug(boolean debug)
	{
		this.debug = debug;
	}

	public String getExtend()
	{
		return extend;
	}

	public void setExtend(String extend)
	{
		this.extend = extend;
	}

	public int getState()
	{
		return state;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	private static final long serialVersionUID = 8439938177052776177L;

	/**
	 * Rebuilds a profile from its serialized form. The cast throws if the parcel held some other
	 * type, and newArray returns an array of nulls.
	 */
	public static final Parcelable.Creator<UserProfile> CREATOR = new Parcelable.Creator<UserProfile>()
	{
		@Override
		public UserProfile createFromParcel(Parcel source)
		{
			return (UserProfile)source.readSerializable();
		}

		@Override
		public UserProfile[] newArray(int size)
		{
			return new UserProfile[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeSerializable(this);
	}

	@Override
	public String toString()
	{
		return "UserProfile [id=" + id + ", displayName=" + displayName + ", cellPhone=" + cellPhone
				+ ", profilePicture=" + profilePicture + ", debug=" + debug + ", extend=" + extend + ", state="
				+ state + "]";
	}
}
