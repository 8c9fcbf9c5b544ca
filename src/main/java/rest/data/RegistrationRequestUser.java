/*
 * Holds the profile part of a registration request: phone, picture, display name, a numeric id and
 * a debug flag, each in a plain field with a getter and setter.
 */
package rest.data;

public class RegistrationRequestUser {

	private String cellPhone;
	private String profilePicture;
	private String displayName;
	/**
	 * Primitives, so an unset id reads as 0 and the debug flag below as false, never null.
	 */
	private long id;
	private boolean debug;

	public String getCellPhone() {
		return cellPhone;
	}

	public String getDisplayName() {
		return displayName;
	}

	public long getId() {
		return id;
	}

	public String getProfilePicture() {
		return profilePicture;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setCellPhone(final String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public void setDebug(final boolean debug) {
		this.debug = debug;
	}

	public void setDisplayName(final String displayName) {
		this.displayName = displayName;
	}

	public void setId(final long id) {
		this.id = id;
	}

	public void setProfilePicture(final String profilePicture) {
		this.profilePicture = profilePicture;
	}
}
