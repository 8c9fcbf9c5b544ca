/*
 * Holds one shareable item's metadata: its storage kind, ids, operator details, media key and
 * thumbnail, duration and timestamp. It also holds an album item collection and a list of upload
 * file strings. It crosses Android parcels by writing itself with writeSerializable and being read
 * back with readSerializable, so every field value present at write time must be serializable.
 */
package rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.ForeignCollection;

import java.io.Serializable;
import java.util.ArrayList;

import rest.data.AlbumItem;

public class ShareModel implements Parcelable, Serializable {
    /**
     * Changing this value makes instances serialized under the old value fail to read back with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -4860744737042772562L;
    public static final Creator<ShareModel> CREATOR = new Creator<ShareModel>() {
        @Override
        public ShareModel createFromParcel(Parcel in) {
            return (ShareModel) in.readSerializable();
        }

        @Override
        public ShareModel[] newArray(int size) {
            return new ShareModel[size];
        }
    };
    private int state;

    /**
     * Enum constants serialize by name, so renaming one breaks reading data written before the
     * rename, while reordering them does not.
     */
    public enum SotrageType {
        VODFILE,
        ALBUM,
        UPLOADFILE
    }

    private SotrageType sotrageType;
    private String id;
    private long nemoId;
    private String recordid;
    private int count;
    private String vodCryptoKey;
    private String vodThumbnail;
    private long duration;
    /**
     * A raw long, separate from sotrageType; nothing in this class ties the two together.
     */
    private long type;
    private long operatorId;
    private String operatorName;
    private String operatorPicture;
    private long fileId;
    private long timestamp;
    /**
     * ForeignCollection is an ORMLite interface. The object stored here is serialized along with
     * this model, so its concrete class must be serializable or writeToParcel throws
     * NotSerializableException.
     */
    private ForeignCollection<AlbumItem> items;
    /**
     * Declared as ArrayList rather than List, which keeps the field's declared type serializable.
     */
    private ArrayList<String> uploadFiles;

    public int getCount() {
        return count;
    }

    public long getDuration() {
        return duration;
    }

    public long getFileId() {
        return fileId;
    }

    public String getId() {
        return id;
    }

    public ForeignCollection<AlbumItem> getItems() {
        // Returns the held collection itself, not a copy, so changes made through it reach this
        // model.
        return items;
    }

    public long getNemoId() {
        return nemoId;
    }

    public long getOperatorId() {
        return operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperatorPicture() {
        return operatorPicture;
    }

    public String getRecordid() {
        return recordid;
    }

    public SotrageType getSotrageType() {
        return sotrageType;
    }

    public int getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getType() {
        return type;
    }

    public ArrayList<String> getUploadFiles() {
        return uploadFiles;
    }

    public String getVodCryptoKey() {
        return vodCryptoKey;
    }

    public String getVodThumbnail() {
        return vodThumbnail;
    }

    public boolean isOpenToCircle() {
        return openToCircle;
    }

    /**
     * Declared after its getter, which Java allows; it defaults to false.
     */
    private boolean openToCircle;

    public void setCount(int count) {
        this.count = count;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(ForeignCollection<AlbumItem> items) {
        this.items = items;
    }

    public void setNemoId(long nemoId) {
        this.nemoId = nemoId;
    }

    public void setOpenToCircle(boolean openToCircle) {
        this.openToCircle = openToCircle;
    }

    public void setOperatorId(long operatorId) {
        this.operatorId = operatorId;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setOperatorPicture(String operatorPicture) {
        this.operatorPicture = operatorPicture;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public void setSotrageType(SotrageType sotrageType) {
        this.sotrageType = sotrageType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(long type) {
        this.type = type;
    }

    public void setUploadFiles(ArrayList<String> uploadFiles) {
        this.uploadFiles = uploadFiles;
    }

    public void setVodCryptoKey(String vodCryptoKey) {
        this.vodCryptoKey = vodCryptoKey;
    }

    public void setVodThumbnail(String vodThumbnail) {
        this.vodThumbnail = vodThumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is ignored. The object is written in one piece, matching the single
        // readSerializable in CREATOR.
        dest.writeSerializable(this);
    }
}
