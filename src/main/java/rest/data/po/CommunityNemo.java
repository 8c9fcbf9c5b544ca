/*
 * Groups a device with its number, its display name, its admin's display name and the list of
 * permission rules that apply to it. Every field is null until set. getRules returns the stored
 * list itself, so changes made through it reach this object.
 */
package rest.data.po;

import java.util.List;

import rest.data.UserDevice;

public class CommunityNemo {
	private String adminDisplayName;
	private String displayName;
	private UserDevice nemo;
	private String nemoNumber;
	private List<CommunityRules> rules;

	public String getAdminDisplayName() {
		return adminDisplayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public UserDevice getNemo() {
		return nemo;
	}

	public String getNemoNumber() {
		return nemoNumber;
	}

	public List<CommunityRules> getRules() {
		return rules;
	}

	public void setAdminDisplayName(String adminDisplayName) {
		this.adminDisplayName = adminDisplayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setNemo(UserDevice nemo) {
		this.nemo = nemo;
	}

	public void setNemoNumber(String nemoNumber) {
		this.nemoNumber = nemoNumber;
	}

	public void setRules(List<CommunityRules> rules) {
		this.rules = rules;
	}

}
