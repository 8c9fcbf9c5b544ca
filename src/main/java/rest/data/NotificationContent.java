/*
 * Holds the fields of one notification payload as a plain mutable bean with no logic: each getter
 * returns whatever was last passed to its setter. Which fields are filled varies from case to
 * case. Unset object fields read as null and unset numbers as 0, so a real 0 cannot be told apart
 * from a missing value. Several fields have near-identical names, such as nemoid, nemoId and
 * deviceId, or displayname and displayName; each is a separate field, and setting one leaves the
 * others untouched. List fields are stored and returned by reference, so a caller that changes a
 * returned list changes the content held here.
 */
package rest.data;

import java.util.ArrayList;
import java.util.List;

import rest.data.po.CommunityRules;
import rest.data.po.NemoCircleAuthDevice;
import rest.data.po.NemoCircleAuthUser;

public class NotificationContent {
	
	/**
	 * The numeric requester id. It is independent of the String field requester, and neither is
	 * filled from the other.
	 */
	private long requesterid;	

	private String requestername;

	private String requesterphone;

	/**
	 * Held as a String, unlike the long requesterid, so any numeric use needs parsing by the
	 * caller.
	 */
	private String friendid;

	private String friendname;

	private String friendphone;

	private String friendpicture;
	
	// 该消息发送者的小头像
	private String profilepicture; 
	
	/**
	 * Stored as given; nothing here checks it against the Notification.Type constants.
	 */
	private String type;
	
	private String requester; 
	
	private String friend;
	
	private String channel;	
	
	private long targetnemo;	
	
	/**
	 * Held by reference and null until setRequestee is called.
	 */
	private Requestee requestee;
	
	/**
	 * timestamp, time, createTime and requestTimestamp are four independent longs; none is derived
	 * from another, and no unit conversion happens here.
	 */
	private long timestamp;
	
	/**
	 * A long, whereas Notification.id is a String, so copying one into the other needs a
	 * conversion.
	 */
	private long id;
	
	private long createTime;	
	
	private long fileId;
	
	private String thumbnail;
	
	private String url;
	
	private String msgId;
	
	private long time;
	
	// 对应pojo属性名字
	private long nemoid;
	/**
	 * Separate from circleofnemo; the two are set and read independently.
	 */
	private long circleid;
	private String message; 
	private String displayname;
	private String presence; // 在线离线类型
	/**
	 * A plain String; nothing here converts it to or from NemoRequestType.
	 */
	private String requesttype; // 请求类型, 如nemo请求类型(userid,deviceid)
	private String requesterpicture; // 请求者头像
	/**
	 * Separate from both nemoid and nemoId; each of the three holds only what its own setter was
	 * given.
	 */
	private long deviceId; // nemo的device id
	private String displayName;
	/**
	 * A String, although the other ids in this class are longs.
	 */
	private String owner; // nemo的绑定用户id
	private long operator;
	
	private long requestTimestamp;	
	
	private String sourceCircleName;
	
	private String targetCircleName;
				
	private long memberId;
	private long nemoId; 	
	private String nemoName;
	
	/**
	 * count is set on its own and is not taken from sourcenemos.size(), so the two can disagree.
	 */
	private ArrayList<ReqNemo> sourcenemos;
	private long count;

	private String recordid;
	
	private ArrayList<AlbumItem> items;
	
	private String avatar;
	
	private String memberType;
	
	/**
	 * An unset value reads as 0.
	 */
	private int adviceType;
	
	private String adviceId;
	
	private String sourceNemoNumber;
	
	private long circleofnemo;
	
	//设备绑定了哪些用户
	private ArrayList<NemoCircleAuthUser> addedUsers;
	//从该设备解绑了哪些用户
	private ArrayList<NemoCircleAuthUser> removedUsers;
	//该用户绑定了哪些设备
	private ArrayList<NemoCircleAuthDevice> addedNemos;
	//该用户从这些设备上解绑
	private ArrayList<NemoCircleAuthDevice> removedNemos;

	/**
	 * Declared as List rather than ArrayList, so any List implementation passed to setConfig is
	 * kept as is.
	 */
	private List<ChangeNemoConfigData.KVConfig> config;
	
	private ArrayList<CommunityRules> authorityRules;

	/**
	 * Kept as a plain String; this class does no decryption with it or with decryptAlgorithm.
	 */
	private String decryptKey;
	
	private String decryptAlgorithm;
	
	private String flowControl;

	public String getDecryptKey() {
		return decryptKey;
	}

	public void setDecryptKey(String decryptKey) {
		this.decryptKey = decryptKey;
	}

	public String getDecryptAlgorithm() {
		return decryptAlgorithm;
	}

	public void setDecryptAlgorithm(String decryptAlgorithm) {
		this.decryptAlgorithm = decryptAlgorithm;
	}

	public String getNemoName() {
		return nemoName;
	}
	
	public void setNemoName(String nemoName) {
		this.nemoName = nemoName;
	}

	public long getCircleofnemo() {
		return circleofnemo;
	}
	
	public void setCircleofnemo(long circleofnemo) {
		this.circleofnemo = circleofnemo;
	}

	public String getSourceNemoNumber() {
		return sourceNemoNumber;
	}

	public void setSourceNemoNumber(String sourceNemoNumber) {
		this.sourceNemoNumber = sourceNemoNumber;
	}

	public int getAdviceType() {
		return adviceType;
	}

	public void setAdviceType(int adviceType) {
		this.adviceType = adviceType;
	}

	public String getAdviceId() {
		return adviceId;
	}

	public void setAdviceId(String adviceId) {
		this.adviceId = adviceId;
	}

	public String getMemberType() {
		return memberType;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Returns the stored list itself; it is null, not empty, when setItems was never called.
	 */
	public ArrayList<AlbumItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<AlbumItem> items) {
		this.items = items;
	}

	public String getRecordid() {
		return recordid;
	}

	public void setRecordid(String recordid) {
		this.recordid = recordid;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	/**
	 * Returns the stored list itself; see count for the separate total.
	 */
	public ArrayList<ReqNemo> getSourcenemos() {
		return sourcenemos;
	}

	public void setSourcenemos(ArrayList<ReqNemo> sourcenemos) {
		this.sourcenemos = sourcenemos;
	}

	public long getMemberId() {
		return memberId;
	}

	public void setMemberId(long memberId) {
		this.memberId = memberId;
	}

	public long getNemoId() {
		return nemoId;
	}

	public void setNemoId(long nemoId) {
		this.nemoId = nemoId;
	}

	public String getSourceCircleName() {
		return sourceCircleName;
	}

	public void setSourceCircleName(String sourceCircleName) {
		this.sourceCircleName = sourceCircleName;
	}

	public String getTargetCircleName() {
		return targetCircleName;
	}

	public void setTargetCircleName(String targetCircleName) {
		this.targetCircleName = targetCircleName;
	}

	public long getRequestTimestamp() {
		return requestTimestamp;
	}

	public void setRequestTimestamp(long requestTimestamp) {
		this.requestTimestamp = requestTimestamp;
	}

	public long getOperator() {
		return operator;
	}

	public void setOperator(long operator) {
		this.operator = operator;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public long getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(long deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Reads displayName, not displayname; see getDisplayname for the other field.
	 */
	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getRequesterpicture() {
		return requesterpicture;
	}

	public void setRequesterpicture(String requesterpicture) {
		this.requesterpicture = requesterpicture;
	}

	public String getRequesttype() {
		return requesttype;
	}

	public void setRequesttype(String requesttype) {
		this.requesttype = requesttype;
	}

	public String getPresence() {
		return presence;
	}

	public void setPresence(String presence) {
		this.presence = presence;
	}

	/**
	 * Reads displayname, with a lowercase n.
	 */
	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public long getCircleid() {
		return circleid;
	}

	public void setCircleid(long circleid) {
		this.circleid = circleid;
	}

	public long getNemoid() {
		return nemoid;
	}

	public void setNemoid(long nemoid) {
		this.nemoid = nemoid;
	}

	public long getTime() {
		return time;
	}
	
	public void setTime(long time) {
		this.time = time;
	}
	
	public String getMsgId() {
		return msgId;
	}
	
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getThumbnail() {
		return thumbnail;
	}
	
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public long getFileId() {
		return fileId;
	}
	
	public void setFileId(long fileId) {
		this.fileId = fileId;
	}
	
	public long getCreateTime() {
		return createTime;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRequester() {
		return requester;
	}

	public void setRequester(String requester) {
		this.requester = requester;
	}

	public String getFriend() {
		return friend;
	}

	public void setFriend(String friend) {
		this.friend = friend;
	}


	public String getMessage() {

            return this.message;
	}

	public void setMessage(String message) {

            this.message = message;
	}

	public String getFriendpicture() {
		return friendpicture;
	}

	public void setFriendpicture(String friendpicture) {
		this.friendpicture = friendpicture;
	}

	public long getRequesterid() {
		return requesterid;
	}

	public void setRequesterid(long requesterid) {
		this.requesterid = requesterid;
	}

	public String getRequestername() {
		return requestername;
	}

	public void setRequestername(String requestername) {
		this.requestername = requestername;
	}

	public String getRequesterphone() {
		return requesterphone;
	}

	public void setRequesterphone(String requesterphone) {
		this.requesterphone = requesterphone;
	}

	public String getFriendid() {
		return friendid;
	}

	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}

	public String getFriendname() {
		return friendname;
	}

	public void setFriendname(String friendname) {
		this.friendname = friendname;
	}

	public String getFriendphone() {
		return friendphone;
	}

	public void setFriendphone(String friendphone) {
		this.friendphone = friendphone;
	}
	
	public String getProfilepicture() {
		return profilepicture;
	}
	
	public void setProfilepicture(String profilepicture) {
		this.profilepicture = profilepicture;
	}	
	
	public long getTargetnemo() {
		return targetnemo;
	}
	
	public void setTargetnemo(long targetnemo) {
		this.targetnemo = targetnemo;
	}	
	
	public Requestee getRequestee() {
		return requestee;
	}
	
	public void setRequestee(Requestee requestee) {
		this.requestee = requestee;
	}	
		
	

	/**
	 * Returns the stored list, or null if it was never set. The same holds for the removedUsers,
	 * addedNemos and removedNemos getters.
	 */
	public ArrayList<NemoCircleAuthUser> getAddedUsers() {
		return addedUsers;
	}


	public void setAddedUsers(ArrayList<NemoCircleAuthUser> addedUsers) {
		this.addedUsers = addedUsers;
	}

	public ArrayList<NemoCircleAuthUser> getRemovedUsers() {
		return removedUsers;
	}

	public void setRemovedUsers(ArrayList<NemoCircleAuthUser> removedUsers) {
		this.removedUsers = removedUsers;
	}

	public ArrayList<NemoCircleAuthDevice> getAddedNemos() {
		return addedNemos;
	}

	public void setAddedNemos(ArrayList<NemoCircleAuthDevice> addedNemos) {
		this.addedNemos = addedNemos;
	}

	public ArrayList<NemoCircleAuthDevice> getRemovedNemos() {
		return removedNemos;
	}

	public void setRemovedNemos(ArrayList<NemoCircleAuthDevice> removedNemos) {
		this.removedNemos = removedNemos;
	}
	

	public List<ChangeNemoConfigData.KVConfig> getConfig() {
		return config;
	}

	public void setConfig(List<ChangeNemoConfigData.KVConfig> config) {
		this.config = config;
	}

	/**
	 * Returns the stored list itself, null when unset.
	 */
	public ArrayList<CommunityRules> getAuthorityRules() {
		return authorityRules;
	}

	public void setAuthorityRules(ArrayList<CommunityRules> authorityRules) {
		this.authorityRules = authorityRules;
	}


    public String getFlowControl() {
        return flowControl;
    }

    public void setFlowControl(String flowControl) {
        this.flowControl = flowControl;
    }
}
