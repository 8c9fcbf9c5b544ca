/*
 * Stores one received push notification both as a database row and as an Android parcel. Each
 * field annotated with DatabaseField becomes a column of the ORMLite table mapped from this class,
 * and the string constants further down repeat those field names for building queries. A
 * notification is passed between components by writeToParcel, which hands the whole object to Java
 * serialization, and CREATOR.createFromParcel, which reads a new instance back from those bytes.
 * The nested Type, ReadStatus and NemoRequestType hold constants for the type, readStatus and
 * nemoRequestType fields.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * No tableName is given, so ORMLite derives the table name from the class name; renaming the class
 * points it at a different table.
 */
@DatabaseTable
public class Notification implements Parcelable, Serializable {
	
	/**
	 * Pinned so that bytes written by writeToParcel still match this class after it is recompiled;
	 * changing the number makes older serialized data unreadable, with deserialization throwing
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -687346979328674592L;
	/**
	 * 处理收到的推送
	 */
    public static final String PREFIX_NEMO_REQ = "n_";// nemo共享请求
    public static final String PREFIX_FRIEND_REQ = "f_";// 好友添加请求
    public static final String PREFIX_MEMBER_REQ = "m_";// member共享请求
    public static final String PREFIX_FRIEND_INVITE = "i_";// 好友添加邀请
    
    /**
     * ORMLite treats id = true as the primary key, so two notifications with the same id share one
     * row: create fails on an existing id, while createOrUpdate overwrites that row.
     */
    @DatabaseField(id = true)
	private String id;
    
    // 推送消息的标题
 	@DatabaseField
 	private String title;
 	
	// 推送消息内容
 	@DatabaseField
	private String content;
 	
	// 消息的完整内容
 	@DatabaseField
	private String message;
    	
	// 图片
 	@DatabaseField
	private String picture;
    
 	// 是否显示操作按钮
 	@DatabaseField
	private boolean displayActionButton;
    
 	// 操作文本
 	@DatabaseField
	private String actionText;
 	
	// 这个消息的类型, 例如: 共享、NEMO解绑
	@DatabaseField
	private String type;
	
	// 该通知是否已被阅读
	@DatabaseField
	private int readStatus = ReadStatus.NEW_MSG;
	
	// 是否需要把这个消息登到系统的通知栏
	@DatabaseField
	private boolean needSysNotify;
	
	// 请求者的用户ID
	@DatabaseField
	private long requesterUserId;
	
	// 请求者的Nemo ID
	@DatabaseField
	private long requesterNemoDeviceId;
	
	// 请求者的Nemo Number
	@DatabaseField
	private String requesterNemoNumber;
	
	// 请求者显示的Nemo名字
	@DatabaseField
	private String requesterNemoDisplayName;
	
	// 请求者的用户电话
	@DatabaseField
	private String requesterUserPhone;
	
	// 请求者的Nemo显示的Circle的名字
	@DatabaseField
	private String requesterNemoCircleName;
	
	// 被请求者的用户ID
	@DatabaseField
	private long requesteeUserId;
	
	// 被请求者的用户显示名字
	@DatabaseField
	private String requesteeUserDisplayName;
	
	// 被请求者的用户头像
	@DatabaseField
	private String requesteeUserPicture;
	
	// 被请求者的nemo ID
	@DatabaseField
	private long requesteeNemoDeviceId;
	
	// 被请求者的Nemo显示的Circle名字
	@DatabaseField
	private String requesteeNemoCircleName;
			
	// NEMO请求类型
	@DatabaseField
	private String nemoRequestType;
	
	// 好友请求ID
	@DatabaseField
	private long requesterId;
	
	/**
	 * The column takes the Java field name isPrivacy, but the accessors are isPrivacy() and
	 * setPrivacy(); queries must use the field name. New objects start at false.
	 */
	@DatabaseField
	private boolean isPrivacy = false;
	
	/**
	 * A plain long, stored with no unit conversion.
	 */
	@DatabaseField
	private long timestamp;

	/**
	 * The type field is a String, so compare it against these constants with equals. A value read
	 * back from the database or a parcel is a different String instance, so == can fail even when
	 * the text matches.
	 */
	public static final class Type {
				
		/**
		 * 短通知
		 */
		public static final String FRIEND_NEW = "FRIEND_NEW";
		public static final String FRIEND_REMOVED = "FRIEND_REMOVED";
		public static final String FRIEND_UPDATED = "FRIEND_UPDATED";
		public static final String YOU_ENTER_A_CIRCLE = "YOU_ENTER_A_CIRCLE";
		public static final String YOU_EXIT_A_CIRCLE = "YOU_EXIT_A_CIRCLE";
		public static final String DEVICE_PRESENCE = "DEVICE_PRESENCE";
		public static final String DEVICE_ADDED = "DEVICE_ADDED";
		public static final String DEVICE_REMOVED = "DEVICE_REMOVED";
		public static final String VOD_STORAGE_SPACE = "VOD_STORAGE_SPACE";	
		public static final String VOD_NEW = "VOD_NEW";
		public static final String NEMO_CIRCLE_CHANGE = "NEMO_CIRCLE_CHANGE";
		public static final String NEMO_CIRCLE_REFRESH = "NEMO_CIRCLE_REFRESH";
		public static final String USER_CONFIG_CHANGE = "USER_CONFIG_CHANGE";
		public static final String MP4_FILE_READY = "MP4_FILE_READY";	
		public static final String METADATA_READY = "METADATA_READY";
		public static final String VOD_METADATA_REMOVED = "VOD_METADATA_REMOVED";
		public static final String ADD_RECORD_TO_ALBUM = "ADD_RECORD_TO_ALBUM";
		public static final String DELETE_RECORD_FROM_ALBUM = "DELETE_RECORD_FROM_ALBUM";
		public static final String NEMO_AVATAR_CHANGED = "NEMO_AVATAR_CHANGED";
		public static final String ADD_CLOUD_CONFERENCE = "ADD_CLOUD_CONFERENCE";
		public static final String UPDATE_CLOUD_CONFERENCE = "UPDATE_CLOUD_CONFERENCE";
		public static final String CHANGE_NEMO_CONFIG = "CHANGE_NEMO_CONFIG";
		public static final String ENTERPRISE_CONTACT_CHANGED = "ENTERPRISE_CONTACT_CHANGED";
		public static final String ENTERPRISE_CONTACT_RESET = "ENTERPRISE_CONTACT_RESET";
		public static final String AUTHORITY_RULES_CHANGE = "AUTHORITY_RULES_CHANGE";
		public static final String ADD_FAVORITE_VOD = "ADD_FAVORITE_VOD";
		public static final String REMOVE_FAVORITE_VOD = "REMOVE_FAVORITE_VOD";
		public static final String UPDATE_OBSERVER_PERMISSION = "UPDATE_OBSERVER_PERMISSION";
		public static final String NEMO_NETTOOL_ADVICE = "NEMO_NETTOOL_ADVICE";
		public static final String NEMO_CHANGED = "NEMO_CHANGED";
		
		/**
		 * 长通知
		 */
		public static final String NEMO_REQ = "NEMO_REQ";
		public static final String NEMO_REQ_FINISHED = "NEMO_REQ_FINISHED";
		public static final String FRIEND_REQ = "FRIEND_REQ";
		public static final String FRIEND_REQ_FINISHED = "FRIEND_REQ_FINISHED";
		public static final String MEMBER_REQ_FINISHED = "MEMBER_REQ_FINISHED";
		
		/**
		 * The private constructor keeps Type a holder of constants only.
		 */
		private Type(){};
	}
	
	/**
	 * A new Notification starts at NEW_MSG (0) and moves to HAS_READ (1) only through
	 * setReadStatus. That setter accepts any int, so values outside these two are stored as given.
	 */
	public static final class ReadStatus {
		public static final int NEW_MSG = 0;
		public static final int HAS_READ = 1;
		
		private ReadStatus(){};
	}
	
	/**
	 * Each constant carries a lowercase string. The nemoRequestType field is a plain String, so
	 * getType() gives the form to store or compare, for example "deviceid" for DEVICEID; name()
	 * would give the upper-case "DEVICEID" instead.
	 */
	public enum NemoRequestType {
		
		USERID("userid"),
		
		DEVICEID("deviceid");
		
		private String type;

		private NemoRequestType(String type){
			this.type = type;
		}
		
		public String getType(){
			return this.type;
		}		
		
	}
	
	/**
	 * 数据库表字段名
	 */
	public static final String ID_FIELD = "id";
	/**
	 * Like ID_FIELD, each constant must equal a Java field name, because DatabaseField without a
	 * columnName uses the field name as the column name. Renaming a field without updating its
	 * constant breaks every query built from the constant.
	 */
	public static final String TYPE_FIELD = "type";
	public static final String CONTENT_FIELD = "content";
	public static final String PICTURE_FIELD = "picture";
	public static final String READ_STATUS_FIELD = "readStatus";
	public static final String TIMESTAMP_FIELD = "timestamp";
	public static final String NEED_SYS_NOTIFY_FIELD = "needSysNotify";
	public static final String REQUESTERUSERID_FIELD = "requesterUserId";
	public static final String REQUESTEE_NEMO_DEVICE_ID_FIELD = "requesteeNemoDeviceId";
	public static final String ACTION_TEXT_FIELD = "actionText";
	public static final String DISPLAY_ACTION_BUTTON_FIELD = "displayActionButton";

	
	
	/**
	 * ORMLite needs this no-argument constructor to build objects when it reads rows. Every field
	 * starts at its Java default except readStatus, which is NEW_MSG, and isPrivacy, which is
	 * false.
	 */
	public Notification(){
		
	}
	      
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getMessage() {
		return message;
	}
	public String getPicture() {
		return picture;
	}
	public String getType() {
		return type;
	}
	public boolean isNeedSysNotify() {
		return needSysNotify;
	}
	public long getRequesterUserId() {
		return requesterUserId;
	}
	public long getRequesterNemoDeviceId() {
		return requesterNemoDeviceId;
	}
	public String getRequesterNemoNumber() {
		return requesterNemoNumber;
	}
	public String getRequesterNemoDisplayName() {
		return requesterNemoDisplayName;
	}
	public String getRequesterUserPhone() {
		return requesterUserPhone;
	}
	public String getRequesterNemoCircleName() {
		return requesterNemoCircleName;
	}
	public long getRequesteeUserId() {
		return requesteeUserId;
	}
	public String getRequesteeUserDisplayName() {
		return requesteeUserDisplayName;
	}
	public String getRequesteeUserPicture() {
		return requesteeUserPicture;
	}
	public long getRequesteeNemoDeviceId() {
		return requesteeNemoDeviceId;
	}
	public String getRequesteeNemoCircleName() {
		return requesteeNemoCircleName;
	}
	public boolean isDisplayActionButton() {
		return displayActionButton;
	}
	public String getActionText() {
		return actionText;
	}
	public int getReadStatus() {
		return readStatus;
	}

	public String getNemoRequestType() {
		return nemoRequestType;
	}

	public long getRequesterId() {
		return requesterId;
	}

	public boolean isPrivacy() {
		return isPrivacy;
	}

	public long getTimestamp() {
		return timestamp;
	}
	
	/**
	 * ORMLite finds the row by this key, so changing the id of an object that is already stored
	 * makes a later update hit a different row or none.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setNeedSysNotify(boolean needSysNotify) {
		this.needSysNotify = needSysNotify;
	}
	public void setRequesterUserId(long requesterUserId) {
		this.requesterUserId = requesterUserId;
	}
	public void setRequesterNemoDeviceId(long requesterNemoDeviceId) {
		this.requesterNemoDeviceId = requesterNemoDeviceId;
	}
	public void setRequesterNemoNumber(String requesterNemoNumber) {
		this.requesterNemoNumber = requesterNemoNumber;
	}
	public void setRequesterNemoDisplayName(String requesterNemoDisplayName) {
		this.requesterNemoDisplayName = requesterNemoDisplayName;
	}
	public void setRequesterUserPhone(String requesterUserPhone) {
		this.requesterUserPhone = requesterUserPhone;
	}


	public void setRequesterNemoCircleName(String requesterNemoCircleName) {
		this.requesterNemoCircleName = requesterNemoCircleName;
	}


	public void setRequesteeUserId(long requesteeUserId) {
		this.requesteeUserId = requesteeUserId;
	}


	public void setRequesteeUserDisplayName(String requesteeUserDisplayName) {
		this.requesteeUserDisplayName = requesteeUserDisplayName;
	}


	public void setRequesteeUserPicture(String requesteeUserPicture) {
		this.requesteeUserPicture = requesteeUserPicture;
	}


	public void setRequesteeNemoDeviceId(long requesteeNemoDeviceId) {
		this.requesteeNemoDeviceId = requesteeNemoDeviceId;
	}


	public void setRequesteeNemoCircleName(String requesteeNemoCircleName) {
		this.requesteeNemoCircleName = requesteeNemoCircleName;
	}


	public void setDisplayActionButton(boolean displayActionButton) {
		this.displayActionButton = displayActionButton;
	}


	public void setActionText(String actionText) {
		this.actionText = actionText;
	}


	/**
	 * No range check is made, see ReadStatus.
	 */
	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public void setNemoRequestType(String nemoRequestType) {
		this.nemoRequestType = nemoRequestType;
	}

	public void setRequesterId(long requesterId) {
		this.requesterId = requesterId;
	}

	public void setPrivacy(boolean isPrivacy) {
		this.isPrivacy = isPrivacy;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Built by plain concatenation, so null fields print as "null" instead of throwing.
	 */
	@Override
	public String toString() {
		return "Notification [id=" + id + ", title=" + title + ", content="
				+ content + ", message=" + message + ", picture=" + picture
				+ ", displayActionButton=" + displayActionButton
				+ ", actionText=" + actionText + ", type=" + type
				+ ", readStatus=" + readStatus + ", needSysNotify="
				+ needSysNotify + ", requesterUserId=" + requesterUserId
				+ ", requesterNemoDeviceId=" + requesterNemoDeviceId
				+ ", requesterNemoNumber=" + requesterNemoNumber
				+ ", requesterNemoDisplayName=" + requesterNemoDisplayName
				+ ", requesterUserPhone=" + requesterUserPhone
				+ ", requesterNemoCircleName=" + requesterNemoCircleName
				+ ", requesteeUserId=" + requesteeUserId
				+ ", requesteeUserDisplayName=" + requesteeUserDisplayName
				+ ", requesteeUserPicture=" + requesteeUserPicture
				+ ", requesteeNemoDeviceId=" + requesteeNemoDeviceId
				+ ", requesteeNemoCircleName=" + requesteeNemoCircleName
				+ ", nemoRequestType=" + nemoRequestType + ", requesterId="
				+ requesterId + ", isPrivacy=" + isPrivacy + ", timestamp="
				+ timestamp + "]";
	}

	@Override
	public int describeContents() {
		// 0 means no special objects such as file descriptors: the parcel carries only one
		// serialized object.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes every field at once as a single Serializable value and ignores flags. Because of
		// this, createFromParcel needs no field-by-field read order that has to mirror the writes.
		dest.writeSerializable(this);
	}
	
	/**
	 * 必须要有CREATOR字段
	 */
	public static final Parcelable.Creator<Notification> CREATOR = new Creator<Notification>() {
	    
		@Override
	    public Notification[] newArray(int size) {
	        // Returns an array of nulls of the requested size for Android to fill.
	        return new Notification[size];
	    }

		@Override
		public Notification createFromParcel(Parcel source) {			
        	// Reads back the value written by writeToParcel and casts it. A null read gives null,
        	// and any other Serializable at this position throws ClassCastException. The result is
        	// a freshly deserialized copy, not the sender's instance.
        	return (Notification) source.readSerializable();
		}
	};
}
