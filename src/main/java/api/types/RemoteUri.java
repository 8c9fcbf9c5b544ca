/*
 * Models a remote party address written as value@type and converts between that string and its
 * parts. The one-string constructor splits on @ and parses the type with CallType.valueOf. The
 * two-argument constructor builds the string with generateUri. The static helpers parse loosely
 * and fall back to a default instead of throwing. equals and hashCode compare all three fields,
 * and the object crosses a Parcel by Java serialization.
 */
package api.types;

import android.os.Parcel;
import android.os.Parcelable;

import api.call.CallType;

import java.io.Serializable;

/**
 * 远端信息
 */
public final class RemoteUri implements Parcelable,Serializable
{

	private static final long serialVersionUID = -2299030547953697247L;

	public static final String SEPARATOR = "@";

	public static final Parcelable.Creator<RemoteUri> CREATOR = new Parcelable.Creator<RemoteUri>() {
		
		@Override
		public RemoteUri createFromParcel(Parcel source) {
			return (RemoteUri)source.readSerializable();
		}

		@Override
		public RemoteUri[] newArray(int size) {
			return new RemoteUri[size];
		}
	};
	
	private String uri;				// 远端uri
	private CallType remoteType;	// 远端类型
	private String uriValue;		// 远端号码值

	/**
	 * 构造函数
	 */
	public RemoteUri(String uri)
	{
		// uri must contain @ followed by the exact name of a CallType constant. Without a
		// separator, parts[1] throws ArrayIndexOutOfBoundsException. A name that does not exactly
		// match a constant throws IllegalArgumentException from valueOf. For a@b@c only b is
		// parsed.
		String[] parts = uri.split(SEPARATOR);
		this.uri = uri;
		this.uriValue = parts[0];
		this.remoteType = CallType.valueOf(parts[1]);
	}

	/**
	 * 构造函数
	 */
	public RemoteUri(String uriValue, CallType callType)
	{
		this.uriValue = uriValue;
		this.remoteType =callType;
		this.uri = generateUri(uriValue, callType);
	}

	/**
	 * 生成远端地址(uri)
	 * 
	 * @param uriValue 远端 uri 值
	 * @param callType uri 类型
	 */
	public static String generateUri(String uriValue, CallType callType)
	{
		// Concatenates the value, @ and callType.toString(). A null uriValue or callType throws
		// NullPointerException.
		return uriValue.concat(SEPARATOR).concat(callType.toString());
	}

	/**
	 * 根据远端地址获取远端地址类型
	 * 
	 * @param uri 远端地址
	 */
	public static CallType getRemoteTypeByUri(String uri)
	{
		// Matches the text after the first @ case-insensitively against four names. A null uri, a
		// missing separator and an unknown name are all caught or fall through, and each returns
		// SOFT, so this method never throws.
		try
		{
				String[] arry = uri.split(SEPARATOR);
					if (arry[1].equalsIgnoreCase("soft"))
					{
						return CallType.SOFT;
					} else if (arry[1].equalsIgnoreCase("hard"))
					{
						return CallType.HARD;
					} else if (arry[1].equalsIgnoreCase("nemono"))
					{
						return CallType.NEMONO;
					} else if (arry[1].equalsIgnoreCase("confno"))
					{
						return CallType.CONFNO;
					}
		}
		catch (Exception e)
		{
		}
		return CallType.SOFT;
	}

	
	/**
	 * 根据远端地址获取远端地址值
	 * 
	 * @param uri 远端地址
	 */
	public static String getUriValue(String uri)
	{
		// Returns the text before the first @. If there is no @, it returns the whole string. It
		// returns null when uri is null or consists only of @ characters, because split then
		// yields an empty array.
		String uriValue = null;

		try
		{
			String[] arry = uri.split(SEPARATOR);
			uriValue = arry[0];
		}
		catch (Exception e)
		{
		}

		return uriValue;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		RemoteUri other = (RemoteUri) obj;
		if (remoteType != other.remoteType)
		{
			return false;
		}
		if (uri == null)
		{
			if (other.uri != null)
			{
				return false;
			}
		}
		else if (!uri.equals(other.uri))
		{
			return false;
		}
		if (uriValue == null ? other.uriValue != null : !uriValue.equals(other.uriValue))
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((remoteType == null) ? 0 : remoteType.hashCode());
		result = prime * result + ((uri == null) ? 0 : uri.hashCode());
		result = prime * result + ((uriValue == null) ? 0 : uriValue.hashCode());
		return result;
	}

	public CallType getRemoteType()
	{
		return remoteType;
	}

	public String getUri()
	{
		return uri;
	}

	public String getUriValue()
	{
		return uriValue;
	}

	/**
	 * Like setUriValue, this leaves uri unchanged. After either setter, equals and hashCode see
	 * the old uri alongside the new part.
	 */
	public void setRemoteType(CallType remoteType)
	{
		this.remoteType = remoteType;
	}

	public void setUriValue(String uriValue)
	{
		this.uriValue = uriValue;
	}

	@Override
	public String toString()
	{
		return "RemoteUri [uri=" + uri + ", remoteType=" + remoteType + ", uriValue=" + uriValue + "]";
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeSerializable(this);
	}

	
}
