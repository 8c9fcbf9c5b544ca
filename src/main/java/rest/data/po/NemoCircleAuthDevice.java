package rest.data.po;

import java.util.ArrayList;

/**
 * A Nemo added to or removed from a circle, with the rules granted on it (JSON in a push).
 */
public class NemoCircleAuthDevice {

	private long id;
	private String displayName;
	/**
	 * Text number, separate from the numeric id.
	 */
	private String nemoNumber;
	private String avatar;
	private String adminDisplayName;
	/**
	 * The rules granted on this Nemo in the circle.
	 */
	private ArrayList<CommunityRules> authorityRules;

	public long getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getNemoNumber() {
		return nemoNumber;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAdminDisplayName() {
		return adminDisplayName;
	}

	public ArrayList<CommunityRules> getAuthorityRules() {
		return authorityRules;
	}
}
