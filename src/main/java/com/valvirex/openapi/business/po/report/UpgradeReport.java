/*
 * Report payload for an upgrade event, holding an event type and device and user ids on top of the
 * BaseContent fields. Unset fields stay null or 0.
 */
package com.valvirex.openapi.business.po.report;

public class UpgradeReport extends BaseContent {

    private long deviceid;

    private String type;

    private long userid;

    public long getDeviceid() {
        return deviceid;
    }

    public String getType() {
        return type;
    }

    public long getUserid() {
        return userid;
    }

    public void setDeviceid(long deviceid) {
        this.deviceid = deviceid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

}
