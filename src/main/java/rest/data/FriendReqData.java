/*
 * Carries one incoming request: the requester's id, message id, display name, phone, picture URL
 * and creation time as a long, plus a list of ReqNemo entries. All of these are filled through
 * setters. The class declares both Parcelable and Serializable, with a fixed serial version id.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class FriendReqData implements Parcelable, Serializable {

    /**
     * Kept fixed so Java-serialized copies keep loading while the set of fields stays compatible.
     */
    private static final long serialVersionUID = 1305573221526005345L;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * id userid或者nemono
     */
    private long id;

    /**
     * 消息id
     */
    private String msgId;

    /**
     * 请求者的显示名
     */
    private String displayName;

    /**
     * 请求者的电话
     */
    private String cellPhone;

    /**
     * 请求者的头像url
     */
    private String profilePicture;

    /**
     * 请求发出者提供的nemo  1/n个
     */
    private List<ReqNemo> sourceNemos;

    /**
     * 请求生成的时间，时间戳long
     */
    private long requestTimestamp;

    public String getCellPhone() {
        return cellPhone;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    /**
     * Plain long, 0 until it is set; no unit or range is checked here.
     */
    public long getRequestTimestamp() {
        return requestTimestamp;
    }

    /**
     * Hands back the stored list itself, so changes made through it change this request. It is
     * null until setSourceNemos is called.
     */
    public List<ReqNemo> getSourceNemos() {
        return sourceNemos;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setRequestTimestamp(long requestTimestamp) {
        this.requestTimestamp = requestTimestamp;
    }

    /**
     * Keeps the caller's list reference rather than making a copy.
     */
    public void setSourceNemos(List<ReqNemo> sourceNemos) {
        this.sourceNemos = sourceNemos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
