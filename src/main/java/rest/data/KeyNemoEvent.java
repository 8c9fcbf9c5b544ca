/*
 * Describes one recorded clip tied to a device, stored as an ORMLite table row keyed by fileId.
 * The device and start-time columns are indexed. Besides times and duration, it tracks the author,
 * file name, key string, sequence id and thumbnail, and client flags such as played, favorite and
 * end marker. The same object travels between Android components as one Java-serialized value
 * inside a Parcel, and getId exposes fileId through Resource.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class KeyNemoEvent implements Parcelable, Resource {
    /**
     * Plain int constants; setState stores any int without checking it against them.
     */
    public static final int REC_STATE_UPLOADING = 0;
    public static final int REC_STATE_UPLOADED = 1;

    /**
     * These strings equal the field names device, startTime and type, which ORMLite uses as column
     * names by default, so they can be passed to query builders.
     */
    public static final String DEVICE_ID = "device";
    public static final String START_TIME_FIELD = "startTime";
    public static final String EVENT_TYPE = "type";

    /**
     * Both plain serialization and Parcel transport rely on this id. Keeping it fixed lets stored
     * or parceled copies still deserialize after compatible field changes.
     */
    private static final long serialVersionUID = -3545635219401329251L;

    /**
     * Reads back the single serialized object written in writeToParcel and casts it, so the Parcel
     * must have been filled by that method.
     */
    public static final Creator<KeyNemoEvent> CREATOR = new Creator<KeyNemoEvent>() {
        @Override
        public KeyNemoEvent createFromParcel(Parcel source) {
            return (KeyNemoEvent) source.readSerializable();
        }

        @Override
        public KeyNemoEvent[] newArray(int size) {
            return new KeyNemoEvent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Indexed column, so queries that filter on device avoid a full table scan.
     */
    @DatabaseField(index = true)
    private long device;

    @DatabaseField(index = true)
    private long startTime;

    @DatabaseField
    private long duration;

    @DatabaseField
    private String recordingId;

    @DatabaseField
    private long operator;

    @DatabaseField
    private int state;

    /**
     * Primary key, also returned by getId, so each row needs a distinct fileId. It is stored as 0
     * if it is never set.
     */
    @DatabaseField(id = true)
    private long fileId;

    @DatabaseField
    private int type;

    @DatabaseField
    private long author;

    @DatabaseField
    private String author_display_name;

    @DatabaseField
    private String fileName;

    @DatabaseField
    private String cryptoKey;

    @DatabaseField
    // 用于标识是否被闹钟播放过
    private boolean played;

    @DatabaseField
    private int seqId;

    @DatabaseField
    private String displayName;

    @DatabaseField
    // 用于标识是否是结束视频
    private boolean endTag;

    /**
     * Starts true for objects built in code; rows loaded by ORMLite and deserialized copies take
     * their stored value instead.
     */
    @DatabaseField
    // 仅儿童权限打开还是只有自己
    private boolean openToCircle = true;

    @DatabaseField
    // 是否收藏
    private boolean favority;

    //收藏id
    @DatabaseField
    private long favoriteId;

    @DatabaseField
    //缩略图url
    private String thumbnail;

    /**
     * Stored separately from startTime and duration; nothing in this class derives one from the
     * others.
     */
    @DatabaseField
    private long endTime;

    public long getAuthor() {
        return author;
    }

    public String getAuthor_display_name() {
        return author_display_name;
    }

    public String getCryptoKey() {
        return cryptoKey;
    }

    public long getDevice() {
        return device;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getDuration() {
        return duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getFavoriteId() {
        return favoriteId;
    }

    public long getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Satisfies Resource by answering with fileId, the same value used as the table key.
     */
    @Override
    public long getId() {
        return fileId;
    }

    public long getOperator() {
        return operator;
    }

    public String getRecordingId() {
        return recordingId;
    }

    public int getSeqId() {
        return seqId;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getType() {
        return type;
    }

    public boolean isEndTag() {
        return endTag;
    }

    public boolean isFavority() {
        return favority;
    }

    public boolean isOpenToCircle() {
        return openToCircle;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setAuthor(long author) {
        this.author = author;
    }

    public void setAuthor_display_name(String author_display_name) {
        this.author_display_name = author_display_name;
    }

    public void setCryptoKey(String cryptoKey) {
        this.cryptoKey = cryptoKey;
    }

    public void setDevice(long device) {
        this.device = device;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndTag(boolean endTag) {
        this.endTag = endTag;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    public void setFavority(boolean favority) {
        this.favority = favority;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setOpenToCircle(boolean openToCircle) {
        this.openToCircle = openToCircle;
    }

    public void setOperator(long operator) {
        this.operator = operator;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public void setRecordingId(String recordingId) {
        this.recordingId = recordingId;
    }

    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * writeSerializable needs a Serializable, which this class is only through Resource. The whole
     * object, including every String field, goes into the Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

}
