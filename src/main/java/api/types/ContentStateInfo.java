/*
 * Holds the transfer state of one shared content item together with its resource id, key, URL,
 * call index and client id, and passes them between processes field by field. writeToParcel writes
 * the state as a nested Parcelable, then three strings, then two ints. The Parcel constructor,
 * reached through CREATOR, reads them back in the same order, so the two methods must always be
 * changed together.
 */
package api.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentStateInfo implements Parcelable {
	// 内容共享传输状态.
	private ContentState state;
	private String resourceId;
	private String key;
	private String url;
	private int callIndex;
	private int clientId;

	public static final Parcelable.Creator<ContentStateInfo> CREATOR = new Parcelable.Creator<ContentStateInfo>() {
		@Override
		public ContentStateInfo[] newArray(int size) {
			return new ContentStateInfo[size];
		}

		@Override
		public ContentStateInfo createFromParcel(Parcel source) {
			return new ContentStateInfo(source);
		}
	};

	public ContentStateInfo() {
	}

	/**
	 * Makes a shallow copy: the strings and the ContentState object are shared, not duplicated. A
	 * null info throws NullPointerException.
	 */
	public ContentStateInfo(ContentStateInfo info) {
		this.state = info.state;
		this.resourceId = info.resourceId;
		this.key = info.key;
		this.url = info.url;
		this.callIndex = info.callIndex;
		this.clientId = info.clientId;
	}

	public ContentStateInfo(Parcel in) {
		// Passes ContentState's class loader so the nested Parcelable's class can be found while
		// unparcelling. A null state written by writeParcelable comes back as null.
		this.state = in.readParcelable(ContentState.class.getClassLoader());
		this.resourceId = in.readString();
		this.key = in.readString();
		this.url = in.readString();
		this.callIndex = in.readInt();
		this.clientId = in.readInt();
	}

	public ContentStateInfo(ContentState state, String resourceId, String key, String url,int callIndex,int clientId) {
		super();
		this.state = state;
		this.resourceId = resourceId;
		this.key = key;
		this.url = url;
		this.callIndex = callIndex;
		this.clientId = clientId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getCallIndex() {
		return callIndex;
	}

	public int getClientId() {
		return clientId;
	}

	public String getKey() {
		return key;
	}

	public String getResourceId() {
		return resourceId;
	}

	public ContentState getState() {
		return state;
	}

	public String getUrl() {
		return url;
	}

	public void setCallIndex(int callIndex) {
		this.callIndex = callIndex;
	}

	public void setClientId(int clientId) {
		this.clientId = clientId;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setState(ContentState state) {
		this.state = state;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "ContentRecvInfo [state=" + state + ", resourceId=" + resourceId + ", key=" + key + ", url=" + url 
				 +", callIndex = " + callIndex+", clientId=" + clientId + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor exactly: state, resourceId, key, url,
		// callIndex, clientId.
		dest.writeParcelable(state, flags);
		dest.writeString(resourceId);
		dest.writeString(key);
		dest.writeString(url);
		dest.writeInt(callIndex);
		dest.writeInt(clientId);
	}
}
