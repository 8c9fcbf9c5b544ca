/*
 * Holds one report's device, module, description, details, a numeric timestamp and a time string.
 * These are public fields, also reachable through getters and setters. ReportEvent keeps one as a
 * field and serializes it with itself, so this class must stay Serializable or writing a
 * ReportEvent throws NotSerializableException.
 */
package api.types;

import java.io.Serializable;

public class ReportContent implements Serializable {
	/** 设备型号 */
	public String device;
	/** 平台名称 */
	public String module;
	/** 功能描述 */
	public String description;
	/** 详细信息 */
	public String details;
	/** 时间戳 */
	public long timestamp;
	/** 时间 */
	public String time;

	/**
	 * getContent and setContent read and write the description field. No field here is named
	 * content.
	 */
	public String getContent() {
		return description;
	}

	public String getDetails() {
		return details;
	}

	public String getDevice() {
		return device;
	}

	public String getModule() {
		return module;
	}

	public String getTime() {
		return time;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setContent(String content) {
		this.description = content;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
