/*
 * Stores a total and a used amount as a single ORMLite row type and parcels it through Java
 * serialization. The setters take values as given, with no check that used stays within total.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class VodStorageSpace implements Parcelable, Resource
{

	@DatabaseField(id = true)
	private long id;

	@DatabaseField
	private long total;

	@DatabaseField
	private long used;

	/**
	 * A fixed id constant that this class never assigns itself. A new object has id 0 until setId
	 * is called.
	 */
	public static final long STATIC_ID = 1;

	@Override
	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public long getTotal()
	{
		return total;
	}

	public void setTotal(long total)
	{
		this.total = total;
	}

	public long getUsed()
	{
		return used;
	}

	public void setUsed(long used)
	{
		this.used = used;
	}

	/**
	 * Must match on both sides of a parcel, or readSerializable rejects the data.
	 */
	private static final long serialVersionUID = -2417769430382261377L;

	public static final Parcelable.Creator<VodStorageSpace> CREATOR = new Parcelable.Creator<VodStorageSpace>()
	{
		@Override
		public VodStorageSpace createFromParcel(Parcel source)
		{
			return (VodStorageSpace)source.readSerializable();
		}

		@Override
		public VodStorageSpace[] newArray(int size)
		{
			return new VodStorageSpace[size];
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
}
