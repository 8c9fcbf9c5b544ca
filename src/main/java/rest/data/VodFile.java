/*
 * Describes one recorded video file as an ORMLite row and as a Parcelable that crosses components
 * through Java serialization. Rows are keyed by favoriteId. The file's own identifier sits in a
 * separate id column, reached through getFileId and setFileId. One constructor copies attributes
 * from a KeyNemoEvent and stamps the current time. Unannotated fields such as durationString,
 * httpThumbnail and labelType have no column, so they exist only in memory and in parcels and must
 * be filled again after a database read.
 */
package rest.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class VodFile implements Parcelable, Serializable
{

	/**
	 * Primary key supplied by the caller, not generated. Saving a second object with the same
	 * favoriteId addresses the same row.
	 */
	@DatabaseField(id = true)
	private long favoriteId;

	/**
	 * Stored in a column named id but not the key. Its accessors are getFileId and setFileId, so
	 * the Java accessor names differ from the column name used in queries.
	 */
	@DatabaseField
	private long id;

	@DatabaseField
	private long author;

	@DatabaseField
	private long device;

	@DatabaseField
	private long operator;

	@DatabaseField
	private String thumbnail;

	@DatabaseField
	private String recordingId;

	@DatabaseField
	private int seqId;

	@DatabaseField
	private boolean endTag;

	@DatabaseField
	private long duration;

	@DatabaseField
	private long startTime;

	@DatabaseField
	private long endTime;

	@DatabaseField
	private long type;

	@DatabaseField
	private String fileName;

	@DatabaseField
	private String monthLabel;

	@DatabaseField
	private String deviceName;

	@DatabaseField
	private String startTimeText;

	@DatabaseField
	private int state;

	@DatabaseField
	private String publicID;

	@DatabaseField
	private String cryptoKey;

	@DatabaseField
	private String displayName;

	/**
	 * Defaults to true for objects built with the no-argument constructor. The event constructor
	 * overwrites it with the event's value.
	 */
	@DatabaseField
	private boolean openToCircle = true;

	private String durationString;

	private String httpThumbnail;

	@DatabaseField
	private long timestamp;

	@DatabaseField
	private boolean hasRead;

	/**
	 * Also not persisted. As a non-transient enum it is serialized with the rest of the object.
	 */
	private LabelType labelType;

	/**
	 * Column names for query builders. Each equals its field name, which is how ORMLite names
	 * columns by default, so renaming a field requires updating its constant.
	 */
	public static final String DEVICE_FIELD = "device";

	public static final String TIMESTAMP_FIELD = "timestamp";
	public static final String HASREAD_FIELD = "hasRead";
	public static final String START_TIME_FIELD = "startTime";
	public static final String FAVORITEID_FIELD = "favoriteId";
	public static final String OPERATOR_FIELD="operator";

	private static final long serialVersionUID = -8455847146063921918L;

	
	/**
	 * ORMLite needs a no-argument constructor to instantiate rows before filling their fields.
	 */
	public VodFile()
	{
		
	}
	
	/**
	 * Copies the event's values into this file. publicID, monthLabel, deviceName, startTimeText
	 * and hasRead stay null or false, as do the unpersisted fields. A null event throws
	 * NullPointerException on the first call.
	 */
	public VodFile(KeyNemoEvent event)
	{
		setFavoriteId(event.getFavoriteId());
		setAuthor(event.getAuthor());
		setDevice(event.getDevice());
		setDuration(event.getDuration());
		setEndTag(event.isEndTag());
		setEndTime(event.getEndTime());
		setFileName(event.getFileName());
		// The event's getId becomes the file id, not the row key, which comes from favoriteId
		// above.
		setFileId(event.getId());
		setRecordingId(event.getRecordingId());
		setSeqId(event.getSeqId());
		setStartTime(event.getStartTime());
		setThumbnail(event.getThumbnail());
		setType(event.getType());
		setState(event.getState());
		setCryptoKey(event.getCryptoKey());
		setDisplayName(event.getDisplayName());
		setOperator(event.getOperator());
		setOpenToCircle(event.isOpenToCircle());
		// Records the moment of conversion in epoch milliseconds rather than a value from the
		// event, so converting the same event twice gives different timestamps.
		setTimestamp(System.currentTimeMillis());
	}

	public long getFavoriteId()
	{
		return favoriteId;
	}

	public void setFavoriteId(long favoriteId)
	{
		this.favoriteId = favoriteId;
	}

	public long getFileId()
	{
		return id;
	}

	public void setFileId(long id)
	{
		this.id = id;
	}

	public long getAuthor()
	{
		return author;
	}

	public void setAuthor(long author)
	{
		this.author = author;
	}
	
	public String getThumbnail()
	{
		return thumbnail;
	}

	public void setThumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}

	public String getRecordingId()
	{
		return recordingId;
	}

	public void setRecordingId(String recordingId)
	{
		this.recordingId = recordingId;
	}

	public int getSeqId()
	{
		return seqId;
	}

	public void setSeqId(int seqId)
	{
		this.seqId = seqId;
	}

	public boolean isEndTag()
	{
		return endTag;
	}

	public void setEndTag(boolean endTag)
	{
		this.endTag = endTag;
	}

	public long getDuration()
	{
		return duration;
	}

	public void setDuration(long duration)
	{
		this.duration = duration;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}

	public long getEndTime()
	{
		return endTime;
	}

	public void setEndTime(long endTime)
	{
		this.endTime = endTime;
	}

	public long getType()
	{
		return type;
	}

	public void setType(long type)
	{
		this.type = type;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getMonthLabel()
	{
		return monthLabel;
	}

	public void setMonthLabel(String monthLabel)
	{
		this.monthLabel = monthLabel;
	}

	public String getDeviceName()
	{
		return deviceName;
	}

	public void setDeviceName(String deviceName)
	{
		this.deviceName = deviceName;
	}

	public String getStartTimeText()
	{
		return startTimeText;
	}

	public void setStartTimeText(String startTimeText)
	{
		this.startTimeText = startTimeText;
	}

	public long getDevice()
	{
		return device;
	}

	public void setDevice(long device)
	{
		this.device = device;
	}

	public int getState()
	{
		return state;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public String getPublicID()
	{
		return publicID;
	}

	public void setPublicID(String publicID)
	{
		this.publicID = publicID;
	}

	public String getCryptoKey()
	{
		return cryptoKey;
	}

	public void setCryptoKey(String cryptoKey)
	{
		this.cryptoKey = cryptoKey;
	}
	
	public long getOperator()
	{
		return operator;
	}

	public void setOperator(long operator)
	{
		this.operator = operator;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}
	
	public long getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public String getDurationString()
	{
		return durationString;
	}

	public void setDurationString(String durationString)
	{
		this.durationString = durationString;
	}

	public LabelType getLabelType()
	{
		return labelType;
	}

	public void setLabelType(LabelType labelType)
	{
		this.labelType = labelType;
	}
	
	public boolean isOpenToCircle()
	{
		return openToCircle;
	}

	public void setOpenToCircle(boolean openToCircle)
	{
		this.openToCircle = openToCircle;
	}
	
	public boolean isHasRead()
	{
		return hasRead;
	}

	public void setHasRead(boolean hasRead)
	{
		this.hasRead = hasRead;
	}
	
	public String getHttpThumbnail()
	{
		return httpThumbnail;
	}

	public void setHttpThumbnail(String httpThumbnail)
	{
		this.httpThumbnail = httpThumbnail;
	}

	/**
	 * Rebuilds a file by deserializing it. The cast throws ClassCastException if the parcel held
	 * another type, and newArray returns an array of nulls.
	 */
	public static final Parcelable.Creator<VodFile> CREATOR = new Parcelable.Creator<VodFile>()
	{
		@Override
		public VodFile createFromParcel(Parcel source)
		{
			return (VodFile)source.readSerializable();
		}

		@Override
		public VodFile[] newArray(int size)
		{
			return new VodFile[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeSerializable(this);
	}

	/**
	 * Values for labelType. The field has no column, so a file read back from the database has a
	 * null label until setLabelType is called.
	 */
	public enum LabelType
	{
		TODAY, YESTERDAY, MOMENT_AGO, MONTH
	}

	@Override
	public String toString()
	{
		return "VodFile [favoriteId=" + favoriteId + ", id=" + id + ", author=" + author + ", device=" + device
				+ ", operator=" + operator + ", thumbnail=" + thumbnail + ", recordingId=" + recordingId
				+ ", seqId=" + seqId + ", endTag=" + endTag + ", duration=" + duration + ", startTime=" + startTime
				+ ", endTime=" + endTime + ", type=" + type + ", fileName=" + fileName + ", monthLabel=" + monthLabel
				+ ", deviceName=" + deviceName + ", startTimeText=" + startTimeText + ", state=" + state
				+ ", publicID=" + publicID + ", cryptoKey=" + cryptoKey + ", durationString=" + durationString + ", httpThumbnail=" + httpThumbnail
				+ ", labelType=" + labelType + ", openToCircle=" + openToCircle + ", displayName=" + displayName+ ", timestamp=" + timestamp+ ", hasRead=" + hasRead + "]";
	}

}
