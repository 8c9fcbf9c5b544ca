/*
 * Models one entry in a circle member collection: a user, a nemo device, or an action entry that
 * carries only an ADD or DELETE action type. The constructor used decides which of userProfile and
 * userDevice is filled, and getDataId takes its id from whichever is present. The mode flags are
 * plain booleans set after construction. Instances cross Android parcels by Java serialization of
 * the whole object, so any UserProfile or UserDevice held must be serializable when it is written.
 */
package rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

import rest.data.UserDevice;
import rest.data.UserProfile;

public class NemoCircleCollModel implements Parcelable, Serializable {

	public enum ActionType {
		ADD, DELETE
	}

	public enum Type {
		USER, NEMO, ACTION
	}

	private static final long serialVersionUID = 8439938177052776177L;

	public static final Creator<NemoCircleCollModel> CREATOR = new Creator<NemoCircleCollModel>() {
		@Override
		public NemoCircleCollModel createFromParcel(Parcel in) {
			return (NemoCircleCollModel) in.readSerializable();
		}

		@Override
		public NemoCircleCollModel[] newArray(int size) {
			return new NemoCircleCollModel[size];
		}
	};
	private Type type;
	private UserProfile userProfile;
	private UserDevice userDevice;
	/**
	 * Set only through its setter, like actionAddOtherMode; no constructor touches it.
	 */
	private boolean actionRemoveMode;
	private boolean actionPrivacyMode;
	private ActionType actionType;
	private boolean manager;
	private boolean Incalling = false;
	private boolean actionAddOtherMode = false;

	/**
	 * Used for action entries. Profile and device stay null, so getDataId returns 0, and the
	 * privacy and manager flags stay false.
	 */
	public NemoCircleCollModel(Type type, ActionType actionType) {
		this.type = type;
		this.actionType = actionType;
	}

	/**
	 * Leaves userProfile null and manager false.
	 */
	public NemoCircleCollModel(Type type, UserDevice userDevice,
							   boolean actionPrivacyMode) {
		this.type = type;
		this.userDevice = userDevice;
		this.actionPrivacyMode = actionPrivacyMode;
	}

	public NemoCircleCollModel(Type type, UserProfile userProfile,
							   boolean actionPrivacyMode) {
		this.type = type;
		this.userProfile = userProfile;
		this.actionPrivacyMode = actionPrivacyMode;
	}

	/**
	 * The only constructor that sets manager; the three-argument profile constructor leaves it
	 * false.
	 */
	public NemoCircleCollModel(Type type, UserProfile userProfile,
							   boolean manager, boolean actionPrivacyMode) {
		this.type = type;
		this.userProfile = userProfile;
		this.manager = manager;
		this.actionPrivacyMode = actionPrivacyMode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @return the actionType
	 */
	public ActionType getActionType() {
		return actionType;
	}

	public long getDataId() {
		// The device id wins when both are set. For example, a model given a device with id 7 and
		// later a profile with id 9 returns 7. Returns 0 when neither is set.
		if (this.userDevice != null)
			return this.userDevice.getId();
		if (this.userProfile != null)
			return this.userProfile.getId();
		return 0;
	}

	public Type getType() {
		return type;
	}

	public String getTypeString() {
		// Locale.US keeps the lower-casing independent of the device locale, so ACTION always
		// becomes "action". A null type throws NullPointerException.
		return getType().toString().toLowerCase(Locale.US);
	}

	public UserDevice getUserDevice() {
		return userDevice;
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}

	public boolean isActionAddOtherMode() {
		return actionAddOtherMode;
	}

	public boolean isActionPrivacyMode() {
		return actionPrivacyMode;
	}

	public boolean isActionRemoveMode() {
		return actionRemoveMode;
	}

	public boolean isIncalling() {
		return Incalling;
	}

	public boolean isManager() {
		return manager;
	}

	public void setActionAddOtherMode(boolean actionAddOtherMode) {
		this.actionAddOtherMode = actionAddOtherMode;
	}

	public void setActionPrivacyMode(boolean actionPrivacyMode) {
		this.actionPrivacyMode = actionPrivacyMode;
	}

	public void setActionRemoveMode(boolean actionRemoveMode) {
		this.actionRemoveMode = actionRemoveMode;
	}

	/**
	 * @param actionType
	 *            the actionType to set
	 */
	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}

	public void setIncalling(boolean incalling) {
		Incalling = incalling;
	}

	public void setManager(boolean manager) {
		this.manager = manager;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void setUserDevice(UserDevice userDevice) {
		this.userDevice = userDevice;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}
}
