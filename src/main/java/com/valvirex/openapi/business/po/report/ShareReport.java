/*
 * Share report that adds device and user ids and a nested Detail holding the share type and URL to
 * the BaseContent fields. The user id field here is named uid, not userid as in the other reports.
 */
package com.valvirex.openapi.business.po.report;

public class ShareReport extends BaseContent {

    private long deviceid;

    private long uid;

    /**
     * Null until setDetail runs; the getter returns the same object reference that was stored.
     */
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public long getDeviceid() {
        return deviceid;
    }

    public long getUid() {
        return uid;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public void setDeviceid(long deviceid) {
        this.deviceid = deviceid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * Static nested bean, so a Detail can be built without a ShareReport instance; both strings
     * are null until set.
     */
    public static class Detail {

        private String share_type;

        private String share_url;

        public String getShare_type() {
            return share_type;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_type(String share_type) {
            this.share_type = share_type;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
