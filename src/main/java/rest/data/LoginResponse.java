/*
 * Holds the login result as one ORMLite row and also as an Android Parcelable carried by Java
 * serialization: writeToParcel writes the whole object with writeSerializable, and CREATOR reads
 * it back and casts it. The profile and device are foreign rows, stored by id and reloaded with
 * this row, while the other values are plain columns with getters and setters. Any field added
 * here travels through both the database and the parcel, so its type must be both serializable and
 * storable.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class LoginResponse implements Parcelable,Serializable {
	/**
	 * Fixed id value 1; nothing in this class assigns it, so a caller that wants it as the key
	 * must pass it to setId.
	 */
	public static final long STATIC_ID = 1;
	public static final Parcelable.Creator<LoginResponse> CREATOR = new Parcelable.Creator<LoginResponse>() {    
	    
	    public LoginResponse createFromParcel(Parcel in) {    
	        // Reads back what writeToParcel wrote; the cast holds only when the parcel entry was
	        // written by this class.
	        return (LoginResponse) in.readSerializable();    
	    }    
	    
	    public LoginResponse[] newArray(int size) {    
	        return new LoginResponse[size];    
	    }    
	}; 
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeSerializable(this);
	}
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 52550482602219544L;
	/**
	 * Primary key chosen by the caller, not generated; creating a second row with the same id
	 * fails.
	 */
	@DatabaseField(id=true)
	private long id;
	/**
	 * Only the related row's id is stored; foreignAutoCreate inserts the profile when its own id
	 * is unset, and foreignAutoRefresh reloads it whenever this row is read. userDevice below
	 * behaves the same way.
	 */
	@DatabaseField(foreign=true,foreignAutoCreate=true,foreignAutoRefresh=true)
	private UserProfile userProfile;
	@DatabaseField(foreign=true,foreignAutoCreate=true,foreignAutoRefresh=true)
	private UserDevice  userDevice;
	@DatabaseField
	private String securityKey;
	@DatabaseField
	private String resolution;
	@DatabaseField
	private String rxResolution;
	@DatabaseField
	private int framerate;
	@DatabaseField
	private int rxFramerate;
	@DatabaseField
	private String serverUrl;
	@DatabaseField
	private String indentity;
	@DatabaseField
	private String kickedOutPrompt;
	public long getId() {
		return id;
	}
	public UserProfile getUserProfile() {
		return userProfile;
	}
	public UserDevice getUserDevice() {
		return userDevice;
	}
	public String getSecurityKey() {
		return securityKey;
	}
	public String getResolution() {
		return resolution;
	}
	public String getRxResolution() {
		return rxResolution;
	}
	public int getFramerate() {
		return framerate;
	}
	public int getRxFramerate() {
		return rxFramerate;
	}
	public String getServerUrl() {
		return serverUrl;
	}
	public String getIndentity() {
		return indentity;
	}
	public String getKickedOutPrompt() {
		return kickedOutPrompt;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}
	public void setUserDevice(UserDevice userDevice) {
		this.userDevice = userDevice;
	}
	public void setSecurityKey(String securityKey) {
		this.securityKey = securityKey;
	}
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
	public void setRxResolution(String rxResolution) {
		this.rxResolution = rxResolution;
	}
	public void setFramerate(int framerate) {
		this.framerate = framerate;
	}
	public void setRxFramerate(int rxFramerate) {
		this.rxFramerate = rxFramerate;
	}
	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
	public void setIndentity(String indentity) {
		this.indentity = indentity;
	}
	public void setKickedOutPrompt(String kickedOutPrompt) {
		this.kickedOutPrompt = kickedOutPrompt;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("LoginResponse [id=");
		builder.append(id);
		builder.append(", userProfile=");
		builder.append(userProfile);
		builder.append(", userDevice=");
		builder.append(userDevice);
		builder.append(", securityKey=");
		builder.append(securityKey);
		builder.append(", resolution=");
		builder.append(resolution);
		builder.append(", rxResolution=");
		builder.append(rxResolution);
		builder.append(", framerate=");
		builder.append(framerate);
		builder.append(", rxFramerate=");
		builder.append(rxFramerate);
		builder.append(", serverUrl=");
		builder.append(serverUrl);
		builder.append(", indentity=");
		builder.append(indentity);
		builder.append(", kickedOutPrompt=");
		builder.append(kickedOutPrompt);
		builder.append("]");
		return builder.toString();
	}
	
}
