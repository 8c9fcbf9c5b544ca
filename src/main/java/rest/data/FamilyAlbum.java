/*
 * Holds one album entry tied to a device: a cover, the device display name, a numeric device id
 * and an unread count, all set through plain setters. It moves between Android components as a
 * single Java-serialized object inside a Parcel, and the CREATOR casts it back on the other side.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FamilyAlbum implements Parcelable, Serializable {
    private static final long serialVersionUID = 4454240816980492577L;

    /**
     * Rebuilds an album by reading back the one serialized object that writeToParcel stored. The
     * cast only succeeds when the Parcel was filled by that method, so a Parcel written another
     * way fails here.
     */
    public static final Creator<FamilyAlbum> CREATOR = new Creator<FamilyAlbum>() {
        @Override
        public FamilyAlbum createFromParcel(Parcel source) {
            return (FamilyAlbum) source.readSerializable();
        }

        @Override
        public FamilyAlbum[] newArray(int size) {
            return new FamilyAlbum[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 相册封面
     */
    private String albumCover;
    /**
     * nemo名称
     */
    private String deviceDisplayName;
    /**
     * nemoid
     */
    private long deviceId;
    /**
     * 关注者未读视频数量
     */
    private int unReadCount;

    public String getAlbumCover() {
        return albumCover;
    }

    public String getDeviceDisplayName() {
        return deviceDisplayName;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public void setDeviceDisplayName(String deviceDisplayName) {
        this.deviceDisplayName = deviceDisplayName;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object, every field included, as one serialized value, which
        // createFromParcel reads back in the same form.
        dest.writeSerializable(this);
    }

}
