/*
 * Carries one incoming request as an in-memory object only, since the class has no ORMLite
 * annotations; it holds requester details, source and target circle names, a message and authority
 * rules. It moves between Android components by writing the whole object with writeSerializable
 * and reading it back with a cast in CREATOR. Every field is set through setters after the default
 * constructor, and none is checked for null.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import rest.data.po.CommunityRules;

public class NemoReqInfo implements Parcelable, Resource {
	/**
	 * Changing this value makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1421666961271074872L;
	public static final Parcelable.Creator<NemoReqInfo> CREATOR = new Parcelable.Creator<NemoReqInfo>() {

		public NemoReqInfo createFromParcel(Parcel in) {
			// The cast fails with ClassCastException if the parcel entry holds another type.
			return (NemoReqInfo) in.readSerializable();
		}

		public NemoReqInfo[] newArray(int size) {
			return new NemoReqInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeSerializable(this);
	}

	private long requester;
	private long requesterId;
	private String requestType;
	private long targetNemo;
	private String requesterName;
	private String requesterPicture;
	private String requesterPhone;
	private String sourceCircleName;
	private String targetCircleName;
	private String sourceNemoNumber;
	private String message;
	private String msgId;
	private long requestTimeStamp;
	/**
	 * Serialized with the rest of the object, so every element must be serializable at runtime or
	 * writeToParcel fails.
	 */
	private ArrayList<CommunityRules> authorityRules;

	/**
	 * Has no backing field and returns 0 for every instance, so any two requests report the same
	 * id.
	 */
	public long getId() {
		return 0;
	}

	public long getRequester() {
		return requester;
	}

	public long getRequesterId() {
		return requesterId;
	}

	public String getRequestType() {
		return requestType;
	}

	public long getTargetNemo() {
		return targetNemo;
	}

	public String getRequesterName() {
		return requesterName;
	}

	public String getRequesterPicture() {
		return requesterPicture;
	}

	public String getRequesterPhone() {
		return requesterPhone;
	}

	public String getSourceCircleName() {
		return sourceCircleName;
	}

	public String getTargetCircleName() {
		return targetCircleName;
	}

	public String getSourceNemoNumber() {
		return sourceNemoNumber;
	}

	public String getMessage() {
		return message;
	}

	public String getMsgId() {
		return msgId;
	}

	public long getRequestTimeStamp() {
		return requestTimeStamp;
	}

	/**
	 * Returns the stored list itself, not a copy, so callers can change the contents of this
	 * request.
	 */
	public ArrayList<CommunityRules> getAuthorityRules() {
		return authorityRules;
	}

	public void setRequester(long requester) {
		this.requester = requester;
	}

	public void setRequesterId(long requesterId) {
		this.requesterId = requesterId;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public void setTargetNemo(long targetNemo) {
		this.targetNemo = targetNemo;
	}

	public void setRequesterName(String requesterName) {
		this.requesterName = requesterName;
	}

	public void setRequesterPicture(String requesterPicture) {
		this.requesterPicture = requesterPicture;
	}

	public void setRequesterPhone(String requesterPhone) {
		this.requesterPhone = requesterPhone;
	}

	public void setSourceCircleName(String sourceCircleName) {
		this.sourceCircleName = sourceCircleName;
	}

	public void setTargetCircleName(String targetCircleName) {
		this.targetCircleName = targetCircleName;
	}

	public void setSourceNemoNumber(String sourceNemoNumber) {
		this.sourceNemoNumber = sourceNemoNumber;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setRequestTimeStamp(long requestTimeStamp) {
		this.requestTimeStamp = requestTimeStamp;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up here and in whatever
	 * is serialized next.
	 */
	public void setAuthorityRules(ArrayList<CommunityRules> authorityRules) {
		this.authorityRules = authorityRules;
	}

	/**
	 * Lists every field except requestTimeStamp, with msgId placed after authorityRules;
	 * authorityRules prints through the list's own toString, or as null.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Takes the name from the class literal, so the prefix follows a rename of the class.
		builder.append(NemoReqInfo.class.getSimpleName());
		builder.append(" [requester=");
		builder.append(requester);
		builder.append(", requesterId=");
		builder.append(requesterId);
		builder.append(", requestType=");
		builder.append(requestType);
		builder.append(", targetNemo=");
		builder.append(targetNemo);
		builder.append(", requesterName=");
		builder.append(requesterName);
		builder.append(", requesterPicture=");
		builder.append(requesterPicture);
		builder.append(", requesterPhone=");
		builder.append(requesterPhone);
		builder.append(", sourceCircleName=");
		builder.append(sourceCircleName);
		builder.append(", targetCircleName=");
		builder.append(targetCircleName);
		builder.append(", sourceNemoNumber=");
		builder.append(sourceNemoNumber);
		builder.append(", message=");
		builder.append(message);
		builder.append(", authorityRules=");
		builder.append(authorityRules);
		builder.append(", msgId=");
		builder.append(msgId);
		builder.append("]");
		return builder.toString();
	}

}
