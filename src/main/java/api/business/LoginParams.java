/*
 * Holds the login credentials and CPU and device details, and carries them between Android
 * components as a Parcelable. getLoginRequestJson copies the fields into a LoginRequest, adds the
 * device model read from the system property ro.product.model, and encodes the request with
 * ConfigEncoder. Fields are written to and read from a parcel by position, so the parcel
 * constructor and writeToParcel must list the same fields in the same order.
 */
package api.business;

import android.os.Parcel;
import android.os.Parcelable;
import android.utils.SystemProperties;

import app.json.ConfigEncoder;

import rest.data.LoginRequest;

public class LoginParams implements Parcelable {

	/**
	 * Codes for deviceType. The field starts as SOFT_DEVICE, but both constructors overwrite it
	 * with the value passed in.
	 */
	public static final int SOFT_DEVICE = 1;
	public static final int HARD_DEVICE = 2;
	public static final int BROWSER_DEVICE = 3;

	private String indentity;// 登陆名
	private String password;
	private int cpuFreq;
	private int cpuCoreCount;
	private String cpuName;
	private String deviceSn;
	private int deviceType = SOFT_DEVICE;

	/**
	 * Reads two strings, two ints, two strings and one int, in exactly the order writeToParcel
	 * writes them. Reordering either side would put values into the wrong fields, and could fail
	 * on a type mismatch.
	 */
	public LoginParams(Parcel parcel) {
		this(parcel.readString(), parcel.readString(), parcel.readInt(), parcel
				.readInt(), parcel.readString(), parcel.readString(), parcel
				.readInt());
	}

	public LoginParams(String indentity, String password, int cpuFreq,
			int cpuCoreCount, String cpuName, String deviceSn, int deviceType) {
		this.indentity = indentity;
		this.password = password;
		this.cpuFreq = cpuFreq;
		this.cpuCoreCount = cpuCoreCount;
		this.cpuName = cpuName;
		this.deviceSn = deviceSn;
		this.deviceType = deviceType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getCpuCoreCount() {
		return cpuCoreCount;
	}

	public int getCpuFreq() {
		return cpuFreq;
	}

	public String getCpuName() {
		return cpuName;
	}

	public String getDeviceSn() {
		return deviceSn;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public String getIndentity() {
		return indentity;
	}

	public String getLoginRequestJson() {
		LoginRequest login = new LoginRequest();
		// This one property read fills both the display name and the model of the request, so the
		// two always carry the same value.
		String hardWareInfo = SystemProperties.get("ro.product.model");

		login.setAccount(getIndentity());
		login.setPassword(getPassword());
		login.setDeviceSn(getDeviceSn());
		login.setFreq(getCpuFreq());
		login.setCores(getCpuCoreCount());
		login.setCpu(getCpuName());
		login.setDeviceDisplayName(hardWareInfo);
		login.setDeviceType(getDeviceType());
		login.setModel(hardWareInfo);

		// The JSON holds the password as given in this object.
		String json = ConfigEncoder.toJson(login);
		return json;
	}

	public String getPassword() {
		return password;
	}

	public void setCpuCoreCount(int cpuCoreCount) {
		this.cpuCoreCount = cpuCoreCount;
	}

	public void setCpuFreq(int cpuFreq) {
		this.cpuFreq = cpuFreq;
	}

	public void setCpuName(String cpuName) {
		this.cpuName = cpuName;
	}

	public void setDeviceSn(String deviceSn) {
		this.deviceSn = deviceSn;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public void setIndentity(String indentity) {
		this.indentity = indentity;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String toString() {
		return "LoginParams [indentity=" + indentity + ", password="
				+ password + ", cpuFreq=" + cpuFreq + ", cpuCoreCount="
				+ cpuCoreCount + ", cpuName=" + cpuName + ", deviceSn="
				+ deviceSn + ", deviceType=" + deviceType + "]";
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Write order is the contract with the parcel constructor: indentity, password, cpuFreq,
		// cpuCoreCount, cpuName, deviceSn, deviceType.
		parcel.writeString(indentity);
		parcel.writeString(password);
		parcel.writeInt(cpuFreq);
		parcel.writeInt(cpuCoreCount);
		parcel.writeString(cpuName);
		parcel.writeString(deviceSn);
		parcel.writeInt(deviceType);
	}

	/**
	 * Android uses this to rebuild instances from a Parcel through the parcel constructor, and to
	 * allocate typed arrays.
	 */
	public static final Creator<LoginParams> CREATOR = new Creator<LoginParams>() {

		@Override
		public LoginParams createFromParcel(Parcel source) {
			return new LoginParams(source);
		}

		@Override
		public LoginParams[] newArray(int size) {
			return new LoginParams[size];
		}
	};

}
