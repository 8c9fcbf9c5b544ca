/*
 * Numeric codes naming business operations, one public static final int each, in a class that
 * cannot be instantiated. The first block runs from 10001 to 10077 and covers login and
 * registration, friends and invitations, device binding, circles, recordings and albums,
 * notifications, usage reports, version updates and meeting rooms. The open API operations form a
 * second block starting at 11000. Each value appears only once in the class, so a code maps to a
 * single constant.
 */
package com.valvirex.openapi.business;

public class BusinessMsg {
	
	/**
	 * These are compile-time constants, so Java copies their values into every class that uses
	 * them. Changing a value here means recompiling those classes too, or they keep the old
	 * number.
	 */
	public final static int LOGIN = 10001;
	public final static int LOGOUT = 10002;
	public final static int SEND_ACTIVATION_CODE = 10003;
	public final static int REGISTER = 10004;
	public final static int QUERY_USER = 10005; // 查询人
	public final static int ADD_FRIEND = 10006;
	public final static int REMOVE_FRIEND = 10007;
	public final static int AGREE_FRIEND_REQ = 10008;
	public final static int NOTIFS_HAS_READ = 10009;
	public final static int BIND_DEVICE = 10010;
	public final static int UN_BIND_DEVICE = 10011;
	public final static int UPDATE_DISPLAY_NAME = 10012;
	public final static int CHANGE_PASSWORD = 10013;
	public final static int UPLOAD_PROFILE_PICTURE = 10014;
	public final static int UPDATE_KICKED_OUT_MSG = 10015;
	public final static int SYNC_VOD_SPACE = 10016;
	public final static int CHECK_VERIFY_CODE = 10017;
	public final static int CLEAR_NOTIFS = 10018;
	public final static int SEND_AV_CODE_RESET_PWD = 10019;
	public final static int CHANGE_PASSWORD_RESET = 10020;
	public final static int REQUEST_FAVORITIES = 10021;
	/**
	 * 10022 has no constant in this class; the sequence jumps from 10021 to 10023, so a code
	 * lookup for 10022 finds no name here.
	 */
	public final static int MARK_KEY_EVENT_PLAYED = 10023;
	public final static int UPDATE_NEMO_CIRCLE = 10024;
	public final static int DELETE_RECORD_FILE = 10025;
	public final static int ADD_CIRCLE_MEMBER = 10026;
	public final static int DELETE_CIRCLE_MEMBER = 10027;
	public final static int GEN_VOD_PUBLIC_URL = 10028;
	public final static int UPDATE_NEMO_NAME = 10029;
	public final static int REMOVE_VOD_PUBLIC_URL = 10030; // 删除点播文件公开地址
	public final static int REMOVE_METADATA = 10031;
	public final static int UPDATE_FAVORITIES_NAME = 10032;
	public final static int UPDATE_USERDEVICE_CONFIG = 10033;
	public final static int BIND_DEVICE_BY_CODE = 10034;// 根据验证码绑定设备
	public final static int INVITE_FRIEND = 10035; // 邀请好友
	public final static int SYNC_FRIEND_INVITATION = 10036; // 同步好友邀请
	public final static int AGREE_FRIEND_INVITATION = 10037; // 同意好友邀请
	public final static int SYNC_SERVER_PROVISION = 10038; // 同步服务器网络配置
	public final static int SEND_FEEDBACK = 10039; // 发送反馈信息
	public final static int EXIT_CIRCLE = 10040; // 退出客用户nemo圈
	public final static int AGREE_ADD_NEMO_REQ = 10041; // 同意客用户Nemo添加请求
	public final static int ADD_OR_BIND_NEMO_BY_CODE = 10042; // 添加或绑定nemo(根据短信验证码)
	public final static int QUERY_NEMO_BY_NUMBER = 10043; // 查询nemo
	public final static int ADD_NEMO_BY_NUMBER = 10044; // 添加nemo（根据nemo号码）
	public final static int GET_VIRTUAL_NEMO_BY_USERID = 10045;
	public final static int OPT_AUTHORITY = 10046; // 管理员修改家庭Nemo圈成员权限
    public final static int DELETE_USER_NOTIFICATION_BY_ID = 10047; // 删除用户通知
	public final static int UPDATE_NEMO_NOTIFICATION_TO_HAS_FINISHED = 10048; // 更新家庭成员请求到已经完成状态
    public final static int UPLOAD_ALBUM_FILE_RESPONSE = 10049; // 上报相册上传的状态
    public final static int UPLOAD_ALBUM_FILE = 10050; // 上传相册照片、视频
    public final static int DELETE_ALBUM_FILE = 10051; // 删除相册照片、视频
    public final static int DELETE_UPLOAD_FILE = 10052; // 删除上传更新文件信息
    public final static int RE_UPLOAD_ALBUM_FILE = 10053; // 重新上传照片、视频
    public final static int QUERY_TMPKEY_REQUEST = 10054;

    public final static int DELETE_HOMELESS_RECORD_FILE = 10055; // 删除录制文件

    public final static int UPDATE_PROMOTION_TO_READ = 10056; // 更新推广信息已读
    public final static int UPDATE_LOCAL_CONFIG = 10057; // 更新本地配置

    public final static int UPDATE_SHARE_2_HAS_READ = 10058; // 更新分享图标已读

    public final static int UPDATE_DESKTOP_BADGE = 10059; // 更新桌面角标数量

    public final static int REPORT_PROMOTION = 10060; // 上报运营活动二维码点击打开

    public final static int SEND_PUSH_NOTIFICATION_TOKEN = 10061; // 上报推送token

    public final static int REPORT_SHARE_EVENT = 10062; // 上报分享事件

    public final static int REPORT_OPERATION_ACTIVITY = 10063; // 上报运营活动

    public final static int GET_ADVERT_URL  = 10064; // 查询广告连接信息


    public final static int CLIENT_HAS_NEW_VERSION = 10065; // 版本更新
    public final static int REPORT_UPGRADE_EVENT = 10066; // 上报版本升级状态
    public final static int UPLOAD_NEMO_AVATAR = 10067; // 上传Nemo头像
    public final static int REPORT_VERIFICATION_CODE = 10068; // 上报获取验证码行为
    public final static int REPORT_APP_STATUS = 10069; // 上报app状态

    public final static int UPDATE_NEMO_NETTOOLE_ADVICE_2_HAS_READ = 10070; // 更新网络诊断结果已读

    public final static int UPDATE_NEW_FEATURE = 10071; // 更新新特性数据

    public final static int BROADCAST_LOCATION = 10072; // 上传地理位置信息
    public final static int REQUEST_CMR_SHARE_URL = 10073; // 获取会议室分享邀请页面
    public final static int QUERY_CALLURL_INFO_BY_NUMBER = 10074; // 根据号码查询url

    public final static int CHECK_ROOM_PWD = 10075; // check会议室密码

    public final static int SAVE_CALL_RECORD = 10076; // 持久化通话记录

    public final static int REPORT_CMR_SHARE = 10077; // 会议室分享 统计上报

    /**
     * Starts a second block at 11000, kept apart from the 10001–10077 block above by the unused
     * range between them.
     */
    public final static int OPEN_API_CREATE_CONF = 11000; // 会议

    public final static int OPEN_API_CREATE_USER = 11001;

    /**
     * Private, so the class only holds the constants and cannot be instantiated from outside.
     */
    private BusinessMsg(){};
}
