/*
 * Report payload for a verification-code event, holding business type, promotion channel, action
 * and phone number on top of the BaseContent fields. It can be built empty and filled through
 * setters, or filled all at once through the four-argument constructor.
 */
package com.valvirex.openapi.business.po.report;

public class VerficationCodeReport extends BaseContent {

    private String action;

    private String biztype;

    private String phonenumber;

    private String promotedway;

    /**
     * Leaves all four fields null.
     */
    public VerficationCodeReport() {

    }

    /**
     * The parameter order (biztype, promotedway, action, phonenumber) differs from the field
     * order, so positional callers must follow this signature.
     */
    public VerficationCodeReport(String biztype,String promotedway, String action,String phonenumber) {
        this.biztype = biztype;
        this.promotedway = promotedway;
        this.action = action;
        this.phonenumber = phonenumber;

    }
    public String getAction() {
        return action;
    }

    public String getBiztype() {
        return biztype;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getPromotedway() {
        return promotedway;
    }


    public void setAction(String action) {
        this.action = action;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setPromotedway(String promotedway) {
        this.promotedway = promotedway;
    }


}
