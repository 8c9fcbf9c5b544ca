/*
 * Groups a user profile with the list of permission rules attached to that user; both are null
 * until set.
 */
package rest.data.po;

import java.util.List;

import rest.data.UserProfile;

public class CommunityUser {
	private List<CommunityRules> rules;
	private UserProfile user;

	public List<CommunityRules> getRules() {
		return rules;
	}

	public UserProfile getUser() {
		return user;
	}

	public void setRules(List<CommunityRules> rules) {
		this.rules = rules;
	}

	public void setUser(UserProfile user) {
		this.user = user;
	}

}
