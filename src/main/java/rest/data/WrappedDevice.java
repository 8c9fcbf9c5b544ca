/*
 * Bundles a UserDevice with a CloudMeetingRoom and three boolean flags into one Parcelable object.
 * It has no table annotation, so ORMLite does not persist it as a row. Parceling serializes the
 * whole graph, so the nested device and meeting room are written and rebuilt along with it. When
 * set, both must be Serializable, or writeToParcel fails.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WrappedDevice implements Parcelable, Serializable
{
    private boolean haveNettooleAdvice;

    private boolean privacy;

    private boolean xiaoyuLiveRedtipVisibility;

    /**
     * May be null. The parcel then carries null through, and toString prints it as null.
     */
    private CloudMeetingRoom cmr;

    private UserDevice userDevice;

    public boolean isHaveNettooleAdvice()
    {
        return haveNettooleAdvice;
    }

    public void setHaveNettooleAdvice(boolean haveNettooleAdvice)
    {
        this.haveNettooleAdvice = haveNettooleAdvice;
    }

    public boolean isPrivacy()
    {
        return privacy;
    }

    public void setPrivacy(boolean privacy)
    {
        this.privacy = privacy;
    }

    public CloudMeetingRoom getCmr()
    {
        return cmr;
    }

    public void setCmr(CloudMeetingRoom cmr)
    {
        this.cmr = cmr;
    }

    public UserDevice getUserDevice()
    {
        return userDevice;
    }

    public void setUserDevice(UserDevice userDevice)
    {
        this.userDevice = userDevice;
    }

    /**
     * Rebuilds the wrapper from its serialized form. The result holds fresh copies of the nested
     * device and meeting room, not the original instances.
     */
    public static final Parcelable.Creator<WrappedDevice> CREATOR = new Parcelable.Creator<WrappedDevice>()
    {
        @Override
        public WrappedDevice createFromParcel(Parcel source)
        {
            return (WrappedDevice)source.readSerializable();
        }

        @Override
        public WrappedDevice[] newArray(int size)
        {
            return new WrappedDevice[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    public boolean isXiaoyuLiveRedtipVisibility()
    {
        return xiaoyuLiveRedtipVisibility;
    }

    public void setXiaoyuLiveRedtipVisibility(boolean xiaoyuLiveRedtipVisibility)
    {
        this.xiaoyuLiveRedtipVisibility = xiaoyuLiveRedtipVisibility;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeSerializable(this);
    }

    /**
     * Prints the nested UserDevice through its own toString, so all of its fields appear inline.
     */
    @Override
    public String toString()
    {
        return "WrappedDevice{" + "userDevice=" + userDevice + ", haveNettooleAdvice=" + haveNettooleAdvice + ", cmr="
                + cmr + ", privacy=" + privacy + ", xiaoyuLiveRedtipVisibility=" + xiaoyuLiveRedtipVisibility + '}';
    }
}
