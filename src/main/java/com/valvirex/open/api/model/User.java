package com.valvirex.open.api.model;

/**
 * The host app's user who places a call: in login mode its account id and security key, in guest
 * mode only its display name.
 */
public class User {

    private long id;
    private String securityKey;
    private String displayName;
    private String cellPhone;
    private String profilePicture;

    /**
     * Nothing is checked. Login mode needs id and securityKey; guest mode needs only displayName.
     */
    public User(long id, String securityKey, String displayName, String cellPhone, String profilePicture) {
        this.id = id;
        this.securityKey = securityKey;
        this.displayName = displayName;
        this.cellPhone = cellPhone;
        this.profilePicture = profilePicture;
    }

    public long getId() {
        return id;
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getProfilePicture() {
        return profilePicture;
    }
}
