/*
 * Result reported for a callee: a success flag, the call mode, the remote URI and a reason. It
 * crosses a Parcel as one Java-serialized object, the same way CallSession and SDKLayoutInfo do.
 */
package api.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CalleeStateInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = -1645640291743075641L;

    /**
     * A boxed Boolean, so null means not set, apart from true or false. Unboxing an unset value
     * throws NullPointerException.
     */
    private Boolean isSuccess;
    private CallMode callMode;
    private String remoteURI;
    private String reason;

    public CalleeStateInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CallMode getCallMode() {
        return callMode;
    }

    /**
     * May return null. Test it for null before using it as a boolean.
     */
    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public String getReason() {
        return reason;
    }

    public String getRemoteURI() {
        return remoteURI;
    }

    public void setCallMode(CallMode callMode) {
        this.callMode = callMode;
    }

    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRemoteURI(String remoteURI) {
        this.remoteURI = remoteURI;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<CalleeStateInfo> CREATOR = new Creator<CalleeStateInfo>() {
        @Override
        public CalleeStateInfo createFromParcel(Parcel source) {
            // Returns a new deserialized copy of the sender's object.
            return (CalleeStateInfo)source.readSerializable();
        }

        @Override
        public CalleeStateInfo[] newArray(int size) {
            return new CalleeStateInfo[size];
        }
    };
}
