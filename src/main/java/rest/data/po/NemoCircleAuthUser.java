package rest.data.po;

import java.util.ArrayList;

/**
 * A user added to or removed from a Nemo circle, with the rules granted to them (JSON in a push).
 */
public class NemoCircleAuthUser {

	private long id;
	private String displayName;
	private String picture;
	/**
	 * The rules granted to this user, the same type as for devices.
	 */
	private ArrayList<CommunityRules> authorityRules;

	public long getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getPicture() {
		return picture;
	}

	public ArrayList<CommunityRules> getAuthorityRules() {
		return authorityRules;
	}
}
