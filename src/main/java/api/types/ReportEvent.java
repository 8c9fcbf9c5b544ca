/*
 * Describes one reportable event: a collection name, an id, and a ReportContent whose fields this
 * class reads and writes through delegating getters and setters. toString joins device, time,
 * collection, module, description and details with semicolons. getFormatTime supplies a time
 * string suitable for setTime. The event moves through a Parcel as one serialized object, and the
 * nested ReportContent travels with it.
 */
package api.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReportEvent implements Parcelable, Serializable {
	private static final long serialVersionUID = -3102179770388270472L;
	/** 告警 */
	public static final String EVENT_ALARM                          = "AlarmEvent";
	/** 断言 */
	public static final String EVENT_ASSERT                          = "AssertEvent";
	/**呼叫事件 */
	public static final String EVENT_CALL                          = "CallEvent";
	/** 登陆事件 */
	public static final String EVENT_LOGIN                          = "LoginEvent";
	/**  其他事件 */
	public static final String EVENT_OTHER                          = "OtherEvent";
	/** 用户投诉 */
	public static final String EVENT_USER_COMPLAIN     = "UserComplainEvent";
	/**
	 * Six %s slots, filled in the order device, time, collection, module, content, details. A null
	 * field prints as the text null, and a semicolon inside a field is not escaped.
	 */
	private static final String FORMAT_TEMPLATE        = "%s;%s;%s;%s;%s;%s";
	private static final String DATE_FORMAT                   = "yyyy-MM-dd HH:mm:ss.SSS";
	/**
	 * Locale.US fixes number formatting whatever the device locale. No time zone is set, so the
	 * default zone applies.
	 */
	private static final DateFormat dateFormat               = new SimpleDateFormat(DATE_FORMAT,Locale.US);

	/**
	 * Formats the current moment down to milliseconds using the pattern above.
	 */
	public static String getFormatTime() {
		return dateFormat.format(new Date());
	}

	/**
	 * Created eagerly so the delegating accessors do not meet a null content on a newly built
	 * event.
	 */
	private ReportContent content = new ReportContent();

	private String collection;
	private int id;
	public static final Parcelable.Creator<ReportEvent> CREATOR = new Parcelable.Creator<ReportEvent>() {
		@Override
		public ReportEvent createFromParcel(Parcel in) {
			return (ReportEvent) in.readSerializable();
		}

		@Override
		public ReportEvent[] newArray(int size) {
			return new ReportEvent[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getCollection()
	{
		return collection;
	}

	public String getContent()
	{
		return content.getContent();
	}

	public String getDetails()
	{
		return content.getDetails();
	}

	public String getDevice()
	{
		return content.getDevice();
	}

	public int getId()
	{
		return id;
	}

	public String getModule()
	{
		return content.getModule();
	}

	public String getTime()
	{
		return content.getTime();
	}

	public void setCollection(String collection)
	{
		this.collection = collection;
	}

	public void setContent(String content)
	{
		this.content.setContent(content);
	}

	public void setDetails(String details)
	{
		this.content.setDetails(details);
	}

	public void setDevice(String device)
	{
		this.content.setDevice(device);
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setModule(String module)
	{
		this.content.setModule(module);
	}

	public void setTime(String time)
	{
		this.content.setTime(time);
	}
	@Override
	public String toString() {
		String ret = String.format(Locale.US, FORMAT_TEMPLATE, content.getDevice(), content.getTime(), collection, content.getModule(), content.getContent(), content.getDetails());
		return ret;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeSerializable(this);
	}

}
