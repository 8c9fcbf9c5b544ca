/*
 * Maps a circle row to ORMLite, with one required device and one required manager as foreign keys
 * and two eager child collections of user links and device links. Parcelling goes through Java
 * serialization, and writeSerializable accepts this object only because Resource makes the class
 * Serializable. albumCover and unReadCount have no DatabaseField, so they live only in memory and
 * in the serialized form.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class NemoCircle implements Parcelable,Resource {
	/**
	 * These match ORMLite's default column name for a foreign field, which is the field name plus
	 * _id. The field nemo gives nemo_id and manager gives manager_id, so renaming either field
	 * breaks any query that uses these constants.
	 */
	public final static String DEVICE_FIELD = "nemo_id"; 
	public final static String MANAGER_FIELD = "manager_id";
	public static class Type{
		public final static int SOFT = 1;
		public final static int HARD = 2;
	}
	
	public static class Presence{
		public final static String ONLINE = "ONLINE";
		public final static String DND = "DND";
		public final static String OFFLINE = "OFFLINE";
	}
	
	private static final long serialVersionUID = -5758025033263811826L;
	public static final Parcelable.Creator<NemoCircle> CREATOR = new Parcelable.Creator<NemoCircle>() {    
	    
	    public NemoCircle createFromParcel(Parcel in) {    
	        return (NemoCircle) in.readSerializable();    
	    }    
	    
	    public NemoCircle[] newArray(int size) {    
	        return new NemoCircle[size];    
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
	@DatabaseField(id=true)
	private long id;
	/**
	 * canBeNull=false makes an insert without a device or manager fail; foreignAutoRefresh loads
	 * the full object when the circle is read.
	 */
	@DatabaseField(canBeNull=false,foreign=true,foreignAutoRefresh=true)
	private UserDevice nemo;
	@DatabaseField(canBeNull=false,foreign=true,foreignAutoRefresh=true)
	private UserProfile manager;
	/**
	 * eager=true loads all linked rows as soon as the circle is queried, sorted ascending by the
	 * child table's user_id column; nemos below does the same with device_id.
	 */
	@ForeignCollectionField(eager=true,orderAscending=true,orderColumnName="user_id")
	private ForeignCollection<UserNemoCircle> users;
	@ForeignCollectionField(eager=true,orderAscending=true,orderColumnName="device_id")
	private ForeignCollection<DeviceNemoCircle> nemos;

	private String albumCover;
	/**
	 * Starts at 0 on construction and is not persisted, so it resets to 0 whenever a circle is
	 * read back from the database.
	 */
	private int unReadCount = 0;


	public long getId() {
		return id;
	}
	public UserDevice getNemo() {
		return nemo;
	}
	public UserProfile getManager() {
		return manager;
	}
	public ForeignCollection<UserNemoCircle> getUsers() {
		return users;
	}
	public ForeignCollection<DeviceNemoCircle> getNemos() {
		return nemos;
	}
	

	public void setId(long id) {
		this.id = id;
	}
	public void setNemo(UserDevice device) {
		this.nemo = device;
	}
	public void setManager(UserProfile manager) {
		this.manager = manager;
	}

	public void setUsers(ForeignCollection<UserNemoCircle> users) {
		this.users = users;
	}
	public void setNemos(ForeignCollection<DeviceNemoCircle> nemos) {
		this.nemos = nemos;
	}

	public int getUnReadCount() {
		return unReadCount;
	}
	public void setUnReadCount(int nCount) {
		this.unReadCount = nCount;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("NemoCircle [id=");
		builder.append(id);
		builder.append(", nemo=");
		builder.append(nemo);
		builder.append(", manager=");
		builder.append(manager);
		builder.append(", users=");
		builder.append(users);
		builder.append(", nemos=");
		builder.append(nemos);
		builder.append("]");
		return builder.toString();
	}
	public String getAlbumCover() {
		return albumCover;
	}
	public void setAlbumCover(String albumCover) {
		this.albumCover = albumCover;
	}
	
	
	
}
