/*
 * Builds usage reports and posts them as JSON through the REST accessor. Most report methods fill
 * a report object, and reportEvent then stamps it with common device and app fields, wraps it in a
 * CollectionReport under a collection name, encodes and logs it, and sends it. reportShareEvent
 * assembles its own envelope instead, with a smaller set of common fields read from Build. The
 * context is used only to read the app's version code.
 */
package com.valvirex.openapi.business;

import android.logging.AppLog;
import android.content.Context;
import android.os.Build;
import android.utils.DeviceInfoUtils;
import android.utils.DeviceInfoUtils.DeviceInfo;
import android.utils.VersionUtil;

import app.json.ConfigEncoder;

import com.valvirex.openapi.business.po.report.AppStatusReport;
import com.valvirex.openapi.business.po.report.BaseContent;
import com.valvirex.openapi.business.po.report.CmrShareReport;
import com.valvirex.openapi.business.po.report.CollectionReport;
import com.valvirex.openapi.business.po.report.OperationActivityReport;
import com.valvirex.openapi.business.po.report.PromotionReport;
import com.valvirex.openapi.business.po.report.ShareReport;
import com.valvirex.openapi.business.po.report.UpgradeReport;
import com.valvirex.openapi.business.po.report.VerficationCodeReport;
import com.valvirex.openapi.business.rest.RestApiAccessor;

public class EventReportManager {

    private RestApiAccessor mRestApiAccessor;

    private Context mContext;

    public EventReportManager(RestApiAccessor rest, Context context){
        this.mRestApiAccessor = rest;
        this.mContext = context;
    }

    /**
     * Overwrites the shared fields on the given report: version "1.0", the current time in
     * milliseconds, the version code, and device details from DeviceInfoUtils.
     */
    private void fillBasicInformation(BaseContent reportContent){
        DeviceInfo deviceInfo = DeviceInfoUtils.getDeviceInfo();
        // 填写通用属性
        reportContent.setVersion("1.0");
        reportContent.setTimestamp(System.currentTimeMillis());
        reportContent.setClient_version_code(VersionUtil.getVersionCode(mContext));
        reportContent.setMf(deviceInfo.getManufacturer());
        reportContent.setModel(deviceInfo.getModel());
        reportContent.setOsversion(deviceInfo.getOs());
        reportContent.setOsapi(deviceInfo.getApi());
        reportContent.setImei(deviceInfo.getImei());
        // Width and height are joined by an asterisk: 1080 and 1920 give "1080*1920".
        reportContent.setRl(deviceInfo.getScreenWidth() + "*" + deviceInfo.getScreenHeight());
        reportContent.setSn(deviceInfo.getSn());
    }

    /**
     * The common fields are filled here, so callers set only the fields specific to their report
     * before passing it in.
     */
    private void reportEvent(String collection, BaseContent content){
        fillBasicInformation(content);

        CollectionReport collectionReport = new CollectionReport();
        collectionReport.setCollection(collection);
        collectionReport.setContent(content);

        String json = ConfigEncoder.toJson(collectionReport);
        AppLog.debug(json);

        // Sending is left to the REST accessor; this method returns nothing and does not look at
        // the outcome.
        mRestApiAccessor.reportEvent(json);
    }

    /**
     * 上报app状态
     */
    public void reportAppStatus(String status, long deviceId, long uid) {
        AppStatusReport appStatusReport = new AppStatusReport();
        appStatusReport.setStatus(status);
        appStatusReport.setDeviceid(deviceId);
        appStatusReport.setUserid(uid);

        reportEvent("app_status_statistics", appStatusReport);
    }

    /**
     * 上报会议室分享
     */
    public void reportCmrShare(String callId, String imei, long deviceId, long uid) {
        // The constructor takes all four values; the common fields are added by reportEvent.
        CmrShareReport cmrShareReport = new CmrShareReport(callId, imei, deviceId, uid);
        reportEvent("app_cloud_meeting_room_sharing", cmrShareReport);
    }

    /**
     * 上报运营活动
     */
    public void reportOperationActivity(String bizType, String type, long deviceId, long uid, String msgId){
        OperationActivityReport activityReport = new OperationActivityReport();
        activityReport.setBiztype(bizType);
        activityReport.setType(type);
        activityReport.setDeviceid(deviceId);
        activityReport.setUserid(uid);
        activityReport.setMsgid(msgId);

        // Shares its collection name with reportPromotion.
        reportEvent("system_notice_statistics", activityReport);
    }

    /**
     * 上报Promotion
     */
    public void reportPromotion(String imei, long deviceId, long uid, String msgId) {
        PromotionReport promotionReport = new PromotionReport();
        // The imei argument is stored as the report's type.
        promotionReport.setType(imei);
        promotionReport.setDeviceid(deviceId);
        promotionReport.setUserid(uid);
        promotionReport.setMsgid(msgId);

        reportEvent("system_notice_statistics", promotionReport);
    }

    /**
     * 上报分享事件
     */
    public void reportShareEvent(String shareType, long deviceId, long uid, String param){
        ShareReport.Detail detail = new ShareReport.Detail();
        detail.setShare_type(shareType);
        detail.setShare_url(param);

        ShareReport shareEventReport = new ShareReport();
        shareEventReport.setDetail(detail);
        shareEventReport.setDeviceid(deviceId);
        shareEventReport.setUid(uid);
        // Version "1" here, not the "1.0" that fillBasicInformation writes.
        shareEventReport.setVersion("1");

        // 填写通用属性
        shareEventReport.setTimestamp(System.currentTimeMillis());
        shareEventReport.setClient_version_code(VersionUtil.getVersionCode(mContext));
        // Build supplies maker, model and OS release; this report gets no IMEI, serial, API level
        // or resolution, since fillBasicInformation is not called.
        shareEventReport.setMf(Build.MANUFACTURER);
        shareEventReport.setModel(Build.MODEL);
        shareEventReport.setOsversion(Build.VERSION.RELEASE);

        CollectionReport report = new CollectionReport();
        report.setCollection("share_activity");
        report.setContent(shareEventReport);

        String json = ConfigEncoder.toJson(report);
        AppLog.debug(json);

        mRestApiAccessor.reportEvent(json);

    }

    public void reportUpgradeEvent(String type, long deviceId, long uid){
        UpgradeReport upgradeReport = new UpgradeReport();
        upgradeReport.setType(type);
        upgradeReport.setDeviceid(deviceId);
        upgradeReport.setUserid(uid);

        // Sent under the upgrade collection with the same common fields as the other reportEvent
        // callers.
        reportEvent("system_upgrade_statistics", upgradeReport);
    }

    /**
     * 上报获取验证码的事件
     */
    public void reportVerificationCodeEvent(String biztype, String type, String phoneNumber, String data){
        VerficationCodeReport codeReport = new VerficationCodeReport();
        codeReport.setBiztype(biztype);
        // phoneNumber is stored as the action, data as the phone number, and type as the promoted
        // way.
        codeReport.setAction(phoneNumber);
        codeReport.setPhonenumber(data);
        codeReport.setPromotedway(type);

        reportEvent("verification_code_statistics", codeReport);
    }

}
