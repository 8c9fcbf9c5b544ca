/*
 * Report payload holding an app status string plus device and user ids, on top of the common
 * device fields and creation timestamp inherited from BaseContent.
 */
package com.valvirex.openapi.business.po.report;

public class AppStatusReport extends BaseContent{

    /**
     * status is null and both ids are 0 until their setters run.
     */
    private String status;

    private long deviceid;

    private long userid;

    public long getDeviceid() {
        return deviceid;
    }

    public String getStatus() {
        return status;
    }

    public long getUserid() {
        return userid;
    }

    public void setDeviceid(long deviceid) {
        this.deviceid = deviceid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }
}
