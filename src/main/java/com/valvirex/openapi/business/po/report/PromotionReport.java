/*
 * Report payload for a promotion message, with its msgid, an event type, and device and user ids
 * added to the BaseContent fields. Strings stay null and ids 0 until set.
 */
package com.valvirex.openapi.business.po.report;

public class PromotionReport extends BaseContent {

    private long deviceid;

    private String msgid;

    private String type;

    private long userid;

    public long getDeviceid() {
        return deviceid;
    }

    public String getMsgid() {
        return msgid;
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

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

}
