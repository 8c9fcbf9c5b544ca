/*
 * Keeps an operation entry, copied from an OperationActivity, as an ORMLite row together with a
 * local hasRead flag. Because id defaults to STATIC_ID, every instance maps to primary key 1
 * unless setId is called. Saving a newer operation therefore reuses the row of the previous one.
 * The object also moves between Android components as a Java-serialized value inside a Parcel.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class LayerOperation implements Parcelable, Serializable {

    private static final long serialVersionUID = -2659682265004941391L;

    /**
     * Default primary key given to every instance; see the id field.
     */
    public static final long STATIC_ID = 1L;

    /**
     * Casts back the one serialized object that writeToParcel wrote.
     */
    public static final Creator<LayerOperation> CREATOR = new Creator<LayerOperation>() {
        @Override
        public LayerOperation createFromParcel(Parcel source) {
            return (LayerOperation) source.readSerializable();
        }

        @Override
        public LayerOperation[] newArray(int size) {
            return new LayerOperation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Initialised here so that objects from both constructors start with key 1. A row loaded by
     * ORMLite then overwrites it with its stored id.
     */
    @DatabaseField(id = true)
    private long id = STATIC_ID;

    @DatabaseField
    private String operationId;

    @DatabaseField
    private long startTime;

    @DatabaseField
    private long expireTime;

    @DatabaseField
    private long displayDuration;

    @DatabaseField
    private String url;

    @DatabaseField
    private String image1;

    @DatabaseField
    private String image2;

    @DatabaseField
    private int frequency;

    @DatabaseField
    private int clickable;

    @DatabaseField
    private int targetType;

    /**
     * Not set by the copying constructor, so it starts false and changes only through setHasRead.
     */
    @DatabaseField
    private boolean hasRead;

    /**
     * No-argument constructor, which ORMLite and other reflective creators need to build instances
     * before filling their fields.
     */
    public LayerOperation() {

    }

    /**
     * Copies ten values from activity field by field and keeps no reference to it, so later
     * changes to activity do not reach this object. A null activity throws NullPointerException.
     * For example, operationId takes activity.getId(), while id stays 1.
     */
    public LayerOperation(OperationActivity activity) {
        operationId = activity.getId();
        startTime = activity.getStartTime();
        expireTime = activity.getExpireTime();
        displayDuration = activity.getDisplayDuration();
        url = activity.getUrl();
        image1 = activity.getImage1();
        image2 = activity.getImage2();
        frequency = activity.getFrequency();
        clickable = activity.getClickable();
        targetType = activity.getTargetType();
    }

    public int getClickable() {
        return clickable;
    }

    public long getDisplayDuration() {
        return displayDuration;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getFrequency() {
        return frequency;
    }

    public long getId() {
        return id;
    }

    public String getImage1() {
        return image1;
    }

    public String getImage2() {
        return image2;
    }

    public String getOperationId() {
        return operationId;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setClickable(int clickable) {
        this.clickable = clickable;
    }

    public void setDisplayDuration(long displayDuration) {
        this.displayDuration = displayDuration;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object, including hasRead and id, as one serialized value.
        dest.writeSerializable(this);
    }

}
