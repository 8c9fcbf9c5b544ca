/*
 * Mutable settings bean for a device's calls: identity, call rate and mode, frame-rate and
 * resolution limits for each direction, the Dba and ICE switches, the STUN server, and up and down
 * link limits. Defaults are set where the fields are declared, so a new instance has usable values
 * before any setter runs. Every setter stores its argument as given, with no range or null check.
 */
package com.valvirex.openapi.business.po;

import api.call.CallType;

public class Provision {
    /**
     * 512*1000 = 512000 and 512*1000*20 = 10240000. Both products fit in int before widening to
     * long. The maximum equals the default of both link limits below.
     */
    public static final long MIN_KEY_DBA_UP_AND_DOWN = 512*1000;
    public static final long MAX_KEY_DBA_UP_AND_DOWN = 512*1000*20;

    /**
     * displayName, uri and swVersion have no default and stay null until set.
     */
    private String displayName;

    /**
     * A new instance starts as CallType.SOFT with deviceId 0.
     */
    private CallType deviceType = CallType.SOFT;

    private long deviceId = 0;

    /**
     * Default rate 512, with call mode "AUDIO_VIDEO".
     */
    private int callRate = 512;

    private String callMode = "AUDIO_VIDEO";

    // tx = transmit
    private int maxFrameRateTx = 15;

    // rx = receive
    private int maxFrameRateRx = 15;

    private String location = "";

    /**
     * Resolutions are two numbers joined by an underscore; by default the transmit limit (320_180)
     * is smaller than the receive limit (640_360).
     */
    private String maxResolutionTx = "320_180";
    private String maxResolutionRx = "640_360";
    private boolean enableDba = true;

    private boolean enableIce = true;

    private String stunServer = "";

    private String uri;

    /**
     * Defaults 500, 5 and 16, passed through unchanged by their getters and setters.
     */
    private int iceRto = 500;
    private int iceRc = 5;
    private int iceRm = 16;

    private String swVersion;

    /**
     * Default 10240*1000 = 10240000, the same as MAX_KEY_DBA_UP_AND_DOWN. The setters do not clamp
     * values to the MIN..MAX range.
     */
    private long KEY_DBA_DOWN_LINK_LIMIT = 10240*1000;

    private long KEY_DBA_UP_LINK_LIMIT = 10240*1000;

    public String getCallMode() {
        return callMode;
    }

    public int getCallRate() {
        return callRate;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public CallType getDeviceType() {
        return deviceType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getIceRc() {
        return iceRc;
    }

    public int getIceRm() {
        return iceRm;
    }

    public int getIceRto() {
        return iceRto;
    }

    public long getKEY_DBA_DOWN_LINK_LIMIT() {
        return KEY_DBA_DOWN_LINK_LIMIT;
    }

    public long getKEY_DBA_UP_LINK_LIMIT() {
        return KEY_DBA_UP_LINK_LIMIT;
    }

    public String getLocation() {
        return location;
    }

    public int getMaxFrameRateRx() {
        return maxFrameRateRx;
    }

    public int getMaxFrameRateTx() {
        return maxFrameRateTx;
    }

    /**
     * Returns the transmit resolution, the same value as getMaxResolutionTx; there is no separate
     * field behind it.
     */
    public String getMaxResolution() {
        return maxResolutionTx;
    }

    public String getMaxResolutionRx() {
        return maxResolutionRx;
    }

    public String getMaxResolutionTx() {
        return maxResolutionTx;
    }

    /**
     * The accessor name differs from the field: get/setSoftwareVersion read and write swVersion.
     */
    public String getSoftwareVersion() {
        return this.swVersion;
    }

    public String getStunServer() {
        return stunServer;
    }

    public String getUri() {
        return uri;
    }

    public boolean isEnableDba() {
        return enableDba;
    }

    public boolean isEnableIce() {
        return enableIce;
    }

    public void setCallMode(String callMode) {
        this.callMode = callMode;
    }

    public void setCallRate(int callRate) {
        this.callRate = callRate;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(CallType deviceType) {
        this.deviceType = deviceType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEnableDba(boolean enableDba) {
        this.enableDba = enableDba;
    }

    public void setEnableIce(boolean enableIce) {
        this.enableIce = enableIce;
    }

    public void setIceRc(int iceRc) {
        this.iceRc = iceRc;
    }

    public void setIceRm(int iceRm) {
        this.iceRm = iceRm;
    }

    public void setIceRto(int iceRto) {
        this.iceRto = iceRto;
    }

    public void setKEY_DBA_DOWN_LINK_LIMIT(long KEY_DBA_DOWN_LINK_LIMIT) {
        this.KEY_DBA_DOWN_LINK_LIMIT = KEY_DBA_DOWN_LINK_LIMIT;
    }

    public void setKEY_DBA_UP_LINK_LIMIT(long KEY_DBA_UP_LINK_LIMIT) {
        this.KEY_DBA_UP_LINK_LIMIT = KEY_DBA_UP_LINK_LIMIT;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMaxFrameRateRx(int maxFrameRateRx) {
        this.maxFrameRateRx = maxFrameRateRx;
    }

    public void setMaxFrameRateTx(int maxFrameRateTx) {
        this.maxFrameRateTx = maxFrameRateTx;
    }

    public void setMaxResolutionRx(String maxResolutionRx) {
        this.maxResolutionRx = maxResolutionRx;
    }

    public void setMaxResolutionTx(String maxResolutionTx) {
        this.maxResolutionTx = maxResolutionTx;
    }

    public void setSoftwareVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public void setStunServer(String stunServer) {
        this.stunServer = stunServer;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
