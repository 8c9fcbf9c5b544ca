/*
 * Describes one circle: its id, its nemo, its manager, and lists of member users and member nemos
 * that each carry rules. toString builds its text from each part's own toString. CommunityUser and
 * CommunityNemo do not override toString, so list entries print as class name and hash code.
 */
package rest.data.po;

import java.util.List;

import rest.data.UserDevice;
import rest.data.UserProfile;

public class NemoCircleRestData {
	private long id;
	private UserDevice nemo;
	private UserProfile manager;
	private List<CommunityUser> users;
	private List<CommunityNemo> nemos;

	public long getId() {
		return id;
	}

	public UserProfile getManager() {
		return manager;
	}

	public UserDevice getNemo() {
		return nemo;
	}

	public List<CommunityNemo> getNemos() {
		return nemos;
	}

	public List<CommunityUser> getUsers() {
		return users;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setManager(UserProfile manager) {
		this.manager = manager;
	}

	public void setNemo(UserDevice nemo) {
		this.nemo = nemo;
	}

	public void setNemos(List<CommunityNemo> nemos) {
		this.nemos = nemos;
	}

	public void setUsers(List<CommunityUser> users) {
		this.users = users;
	}

	@Override
	public String toString() {
		return "NemoCircleRestData [id=" + id + ", nemo=" + nemo + ", manager="
				+ manager + ", users=" + users + ", nemos=" + nemos + "]";
	}

}
