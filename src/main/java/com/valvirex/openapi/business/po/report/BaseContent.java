/*
 * Abstract base for report payloads, holding the common client and device description that every
 * subclass carries along with its own fields. A subclass adds only its report-specific fields; the
 * shared fields here are filled through the setters.
 */
package com.valvirex.openapi.business.po.report;

public abstract class BaseContent {

    /**
     * Captured once when the object is built, in milliseconds since the epoch, so it records
     * creation time rather than send time unless setTimestamp overrides it.
     */
    protected long timestamp = System.currentTimeMillis();

    /**
     * Only device_type has a non-null default; the string fields below stay null and the int
     * fields stay 0 until set.
     */
    protected String device_type = "android";

    protected String imei;

    protected int client_version_code;

    protected int osapi;

    protected String mf;

    protected String model;

    protected String osversion;

    protected String rl;

    protected String sn;

    protected String version;

    /**
     * Getter and setter names keep the underscore field names, such as getClient_version_code, so
     * the bean property names match the fields.
     */
    public int getClient_version_code() {
        return client_version_code;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getImei() {
        return imei;
    }

    public String getMf() {
        return mf;
    }

    public String getModel() {
        return model;
    }

    public int getOsapi() {
        return osapi;
    }

    public String getOsversion() {
        return osversion;
    }

    public String getRl() {
        return rl;
    }

    public String getSn() {
        return sn;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    public void setClient_version_code(int client_version_code) {
        this.client_version_code = client_version_code;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMf(String mf) {
        this.mf = mf;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsapi(int osapi) {
        this.osapi = osapi;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public void setRl(String rl) {
        this.rl = rl;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTimestamp(long timeStamp) {
        this.timestamp = timeStamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
