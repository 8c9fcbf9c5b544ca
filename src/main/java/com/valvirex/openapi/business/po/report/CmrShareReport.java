/*
 * Report payload for a share status, tagged with cmrId and device and user ids. Its own fields are
 * set only by the constructor and have no setters, while the inherited BaseContent fields can
 * still be changed.
 */
package com.valvirex.openapi.business.po.report;

public class CmrShareReport extends BaseContent {

    private String cmrId;

    private String status;

    private long deviceid;

    private long userid;

    /**
     * Arguments are taken in the order cmrId, status, deviceid, userid.
     */
    public CmrShareReport(String cmrId ,String status,long deviceid,long userid) {
        this.cmrId = cmrId;
        this.status = status;
        this.deviceid = deviceid;
        this.userid = userid;
    }
    public String getCmrId() {
        return cmrId;
    }

    public long getDeviceid() {
        return deviceid;
    }

    public String getStatus() {
        return status;
    }

    public long getUserid() {
        return userid;
    }

}
