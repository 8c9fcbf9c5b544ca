/*
 * Pairs a nemo id with a boolean observer-permission flag, which start as 0 and false until they
 * are set.
 */
package rest.data.json;

public class UpdateObserverPermission {

	private long nemoId;
	private boolean hasObserverPermission;

	public long getNemoId() {
		return nemoId;
	}

	public boolean isHasObserverPermission() {
		return hasObserverPermission;
	}

	public void setHasObserverPermission(boolean hasObserverPermission) {
		this.hasObserverPermission = hasObserverPermission;
	}

	public void setNemoId(long nemoId) {
		this.nemoId = nemoId;
	}

}
