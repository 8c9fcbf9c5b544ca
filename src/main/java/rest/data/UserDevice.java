/*
 * Persists a device record as a table row through ORMLite field annotations and passes it between
 * Android components as a Parcelable. Both parcel directions go through Java serialization of the
 * whole object. Every non-transient field therefore travels in the parcel, including the foreign
 * Config and the unannotated public flag, while only annotated fields reach the database. String
 * constants name columns for queries, and the nested classes hold the type codes and presence
 * strings.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class UserDevice implements Parcelable, Resource
{

	/**
	 * Primary key. With id = true ORMLite uses the value as given and does not generate one, so it
	 * must be set before the row is created.
	 */
	@DatabaseField(id = true)
	private long id;
	
	@DatabaseField
	private int type;
	
	@DatabaseField
	private long userProfileID;
	
	@DatabaseField
	private String displayName;
		
	@DatabaseField
	private String deviceSN;
	
	@DatabaseField
	private String securityKey;


	@DatabaseField
	private long expirationTime;

	@DatabaseField
	private int privilege;
	
	@DatabaseField
	private String presence;
	
	@DatabaseField
	private boolean seenDevice;
    
    /**
     * The column holds only the Config's id. foreignAutoRefresh makes ORMLite load the full Config
     * whenever a UserDevice is read, and a null config is allowed.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true)
    private Config config;
    
    private boolean isPublicNemo;
    
    @DatabaseField
    private String nemoNumber;
    
    @DatabaseField
    private long bindTime;
    
    /**
     * Starts as an empty string for objects created in code, but setAvatar accepts null.
     */
    @DatabaseField
    private String avatar = "";
	
	public static class Type
	{
		public static final int HARD = 0x2;
		public static final int SOFT = 0x1;
	}
	
	/**
	 * Each string must equal its field name, since ORMLite names columns after fields by default.
	 * Renaming a field without updating its constant breaks queries built with it.
	 */
	public static final String USERPROFILEID_FIELD = "userProfileID";
	public static final String TYPE_FIELD = "type";
	public static final String PRIVILEGE_FIELD = "privilege";
	public static final String NEMO_NUMBER_FIELD = "nemoNumber";
	public static final String AVATAR_FIELD = "avatar";
	public static final String SEEN_DEVICE_FIELD = "seenDevice";
	
	@Override
	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public long getUserProfileID()
	{
		return userProfileID;
	}

	public void setUserProfileID(long userProfileID)
	{
		this.userProfileID = userProfileID;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public String getDeviceSN()
	{
		return deviceSN;
	}

	public void setDeviceSN(String deviceSN)
	{
		this.deviceSN = deviceSN;
	}

	public String getSecurityKey()
	{
		return securityKey;
	}

	public void setSecurityKey(String securityKey)
	{
		this.securityKey = securityKey;
	}

	public long getExpirationTime()
	{
		return expirationTime;
	}

	public void setExpirationTime(long expirationTime)
	{
		this.expirationTime = expirationTime;
	}

	public int getPrivilege()
	{
		return privilege;
	}

	public void setPrivilege(int privilege)
	{
		this.privilege = privilege;
	}

	public String getPresence()
	{
		return presence;
	}

	public void setPresence(String presence)
	{
		this.presence = presence;
	}
	
	public boolean isSeenDevice()
	{
		return seenDevice;
	}

	public void setSeenDevice(boolean seenDevice)
	{
		this.seenDevice = seenDevice;
	}

	/**
	 * Values for the presence field. That field is a plain String, so setPresence accepts any
	 * text, not only these.
	 */
	public static class Presence
	{
		public static final String EXPIRED = "EXPIRED";

		public static final String ONLINE = "ONLINE";

		public static final String OFFLINE = "OFFLINE";

		public static final String BUSY = "BUSY";

		public static final String DND = "DND";
		
		public static final String LOCAL_RECORDING= "LOCAL_RECORDING";
		
		public static final String ENPERTISE_MODE= "ENPERTISE_MODE";//专家模式

	}

	public Config getConfig()
	{
		return config;
	}

	public void setConfig(Config config)
	{
		this.config = config;
	}
	
	public boolean isPublicNemo()
	{
		return isPublicNemo;
	}

	public void setPublicNemo(boolean isPublicNemo)
	{
		this.isPublicNemo = isPublicNemo;
	}

	/**
	 * Fixes the serialized class version. Parcels rely on Java serialization, so readSerializable
	 * rejects data written under a different value.
	 */
	private static final long serialVersionUID = -5758025033263811826L;

	/**
	 * Android looks up this public static field by name to rebuild parcels. createFromParcel casts
	 * whatever readSerializable returns, so a parcel holding another type throws
	 * ClassCastException.
	 */
	public static final Parcelable.Creator<UserDevice> CREATOR = new Parcelable.Creator<UserDevice>()
	{
		@Override
		public UserDevice createFromParcel(Parcel source)
		{
			return (UserDevice)source.readSerializable();
		}

		@Override
		public UserDevice[] newArray(int size)
		{
			return new UserDevice[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes the entire object graph, Config included, as one serialized value and ignores flags.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeSerializable(this);
	}

	public String getNemoNumber()
	{
		return nemoNumber;
	}

	public void setNemoNumber(String nemoNumber)
	{
		this.nemoNumber = nemoNumber;
	}

	public long getBindTime()
	{
		return bindTime;
	}

	public void setBindTime(long bindTime)
	{
		this.bindTime = bindTime;
	}

	public String getAvatar()
	{
		return avatar;
	}

	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}

	@Override
	public String toString()
	{
		return "UserDevice [id=" + id + ", type=" + type + ", userProfileID=" + userProfileID + ", displayName="
				+ displayName + ", deviceSN=" + deviceSN + ", securityKey=" + securityKey + ", expirationTime="
				+ expirationTime + ", privilege=" + privilege + ", presence=" + presence + ", seenDevice=" 
				+ seenDevice + ", config=" + config + ", nemoNumber=" + nemoNumber + ", bindTime=" + bindTime
				+ ", avatar=" + avatar + "]";
	}
}
