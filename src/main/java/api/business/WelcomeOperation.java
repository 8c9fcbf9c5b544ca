/*
 * Describes a welcome-screen operation activity: its time window, display duration, link, two
 * images, frequency, clickability and target type, plus when it was last shown. It is stored
 * through ORMLite as a single table row. The constructor that takes an OperationActivity copies
 * the server record field by field. lastShowTime is not part of that copy, so it keeps its default
 * until set. For Parcelable the whole object is written as one Serializable, so parcelling depends
 * on Java serialization, not on per-field writes.
 */
package api.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import rest.data.OperationActivity;

/**
 * ORMLite maps each annotated field to a column of a table derived from this class.
 */
@DatabaseTable
public class WelcomeOperation implements Parcelable, Serializable {

	/**
	 * Fixed so that serialized copies, including those passed through a Parcel, stay readable
	 * while the class keeps this value.
	 */
	private static final long serialVersionUID = -2659682265004941291L;
	/**
	 * 唯一id数据
	 */
	public static final long STATIC_ID = 1L;

	/**
	 * Every instance starts with the same primary key, STATIC_ID, so storing a new one replaces
	 * the single row, not adding another.
	 */
	@DatabaseField(id = true)
	private long id = STATIC_ID;

	/** 运营活动id */
	@DatabaseField
	private String operationId;

	/** 开始时间 */
	@DatabaseField
	private long startTime;

	/** 结束时间 */
	@DatabaseField
	private long expireTime;

	/** 图片显示的持续时间  */
	@DatabaseField
	private long displayDuration;

	@DatabaseField
	private String url;

	@DatabaseField
	private String image1;

	@DatabaseField
	private String image2;

	/** 显示频率 */
	@DatabaseField
	private int frequency;

	/**可点击 */
	@DatabaseField
	private int clickable;

	/** 目标跳转类型 */
	@DatabaseField
	private int targetType;

	/** 上次显示的时间 */
	@DatabaseField
	private long lastShowTime;

	public WelcomeOperation() {
	}

	/**
	 * Copies every server field except id and lastShowTime. The id stays STATIC_ID and
	 * lastShowTime stays 0, so a stored show time is lost if this object replaces the row.
	 */
	public WelcomeOperation(OperationActivity record) {
		operationId = record.getId();
		startTime = record.getStartTime();
		expireTime = record.getExpireTime();
		displayDuration = record.getDisplayDuration();
		url = record.getUrl();
		image1 = record.getImage1();
		image2 = record.getImage2();
		frequency = record.getFrequency();
		clickable = record.getClickable();
		targetType = record.getTargetType();
	}

	@Override
	public int describeContents() {
		return 0;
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

	public long getLastShowTime() {
		return lastShowTime;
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

	public void setId(long id) {
		this.id = id;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public void setLastShowTime(long lastShowTime) {
		this.lastShowTime = lastShowTime;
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
	public String toString() {
		return "WelcomeOperation [id=" + id + ", operationId=" + operationId
				+ ", startTime=" + startTime + ", expireTime=" + expireTime
				+ ", displayDuration=" + displayDuration + ", url=" + url
				+ ", image1=" + image1 + ", image2=" + image2 + ", frequency="
				+ frequency + ", clickable=" + clickable + ", targetType="
				+ targetType + ", lastShowTime=" + lastShowTime + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the object through Java serialization, so every field, including id and
		// lastShowTime, survives the round trip.
		dest.writeSerializable(this);
	}

	public static final Creator<WelcomeOperation> CREATOR = new Creator<WelcomeOperation>() {

		@Override
		public WelcomeOperation createFromParcel(Parcel source) {
			// Reads back the object written by writeToParcel; the cast relies on that method
			// having written a WelcomeOperation.
			return (WelcomeOperation)source.readSerializable();
		}

		@Override
		public WelcomeOperation[] newArray(int size) {
			return new WelcomeOperation[size];
		}
	};

}
