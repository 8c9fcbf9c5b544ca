/*
 * Bundles the device and app details used at registration: OS and hardware version strings, an int
 * version, locale, location text, app and system type, a floor number, and a longitude and
 * latitude pair. The class has no behaviour beyond getters and setters. writeToParcel and CREATOR
 * move it as one serialized object, so the receiver gets every field unchanged, including unset
 * ones left at null or 0.
 */
package api.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RegisterVersionInfo implements Parcelable, Serializable {
	private static final long serialVersionUID = 8922562399709642999L;
	
	public static final Parcelable.Creator<RegisterVersionInfo> CREATOR = new Parcelable.Creator<RegisterVersionInfo>()
	{
		public RegisterVersionInfo createFromParcel(Parcel in)
		{
			return (RegisterVersionInfo)in.readSerializable();
		}

		public RegisterVersionInfo[] newArray(int size)
		{
			return new RegisterVersionInfo[size];
		}
	};

	private String osVersion;
	private String hwVersion;
	private int version;
	private String locale;
	private String location;
	private String appType;
	private String sysType;
	/**
	 * A long that defaults to 0, so an unset floor cannot be told apart from one set to 0.
	 */
	private long floor;
	/**
	 * Both coordinates default to 0.0. The setters accept any double and do no range check.
	 */
	private double longitude;
	private double latitude;

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getAppType()
	{
		return appType;
	}

	public long getFloor()
	{
		return floor;
	}

	public String getHwVersion()
	{
		return hwVersion;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public String getLocale()
	{
		return locale;
	}

	public String getLocation()
	{
		return location;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public String getOsVersion()
	{
		return osVersion;
	}

	public String getSysType()
	{
		return sysType;
	}

	public int getVersion()
	{
		return version;
	}

	public void setAppType(String appType)
	{
		this.appType = appType;
	}

	public void setFloor(long floor)
	{
		this.floor = floor;
	}

	public void setHwVersion(String hwVersion)
	{
		this.hwVersion = hwVersion;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public void setLocale(String locale)
	{
		this.locale = locale;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}


	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	public void setOsVersion(String osVersion)
	{
		this.osVersion = osVersion;
	}

	public void setSysType(String sysType)
	{
		this.sysType = sysType;
	}

	public void setVersion(int version)
	{
		this.version = version;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeSerializable(this);
	}

}
