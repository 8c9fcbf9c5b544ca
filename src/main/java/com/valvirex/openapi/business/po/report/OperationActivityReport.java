/*
 * Report payload for an operation activity, holding a business type, a message id, an event type,
 * and device and user ids, on top of the shared fields from BaseContent. Every field is set
 * separately; until its setter runs, each string is null and each id is 0.
 */
package com.valvirex.openapi.business.po.report;

public class OperationActivityReport extends BaseContent {

    private String biztype;

    private long deviceid;

    private String msgid;

    private String type;

    private long userid;

    public String getBiztype() {
        return biztype;
    }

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

    public void setBiztype(String biztype) {
        this.biztype = biztype;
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
