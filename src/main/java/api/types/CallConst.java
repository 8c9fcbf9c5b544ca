/*
 * Shared string key names for call events and call data, grouped by topic: call events, mute,
 * content sharing, layout, whiteboard, roster, FECC and audio. Several values match field names
 * elsewhere in this package, such as "participantId", "layoutInfos", "meetingId", "append" and
 * "caller_number". Each value must stay distinct from the others, so that one key cannot overwrite
 * another.
 */
package api.types;

public interface CallConst {

     /**
      * The first group identifies a call event and its remote party.
      */
     String KEY_CALL_EVENT_TYPE="callEventType";                  //呼叫事件类型
     String KEY_REMOTE_URI    ="remoteUri";                    //对端地址
     String KEY_REMOTE_NAME   ="remoteName";                   //对端名字
     String KEY_CALL_URILIST  ="urilist";                      //L_CONN_URI_LIST 类型

    /**
     * CallIntent.getCallIndex reads this key. CallParamKey has its own KEY_CALL_INDEX with a
     * different value.
     */
    String KEY_CALL_INDEX="callIndex";                  //呼叫标识号
    String KEY_CALLMODE="callmode";                   //呼叫媒体模式
    String KEY_PEERTYPE="peertype";
    String KEY_VIDEO_STATUS_CHANGE="videoStatus";

    String KEY_CALL_OTHER="callOther";                 //呼叫方式
    String KEY_MUTE_FROM_CONF_MG="isMuteFromConfMg";


     /**
      * The same string is the JSON field name in CallInfo.CallerNumberJson, which
      * CallInfo.setAppend parses.
      */
     String KEY_CALLER_NUMBER = "caller_number";

    String KEY_CALL_INFO = "callInfo";

    String KEY_ADDRESS = "address";

    String KEY_DEBUG_NOCC = "nocallcontrol";

    String KEY_CALL_IS_VIRTUAL_CONFERENCE = "isVirtualConference";
    String KEY_CALL_VIRTUAL_CONFERENCE_NAME = "virtualConferenceName";


    /**
     * The value equals the simple class name of CalleeStateInfo.
     */
    String KEY_CALLEE_STATE_INFO = "CalleeStateInfo";

    String KEY_CALL_FROM_BG="callFromBg";

    String KEY_LAYOUT_SHOW_CONTENT = "isShowContent";

    String KEY_CALL_EVENT_CONTENT = "content";

    String KEY_CALL_IS_SVC_OR_HARD = "isSvcOrHard";

    String KEY_CALL_ID = "callId";

    String KEY_CALL_IS_REPLACE = "isReplace";

    String KEY_CONFIG = "config";

    String KEY_ENABLED = "enabled";

    String KEY_VALUE = "value";

    String KEY_HOWLING_DETECTED = "howlingDetected";

    //mute
    String KEY_MUTE_STATUS_LIST = "muteStatus_list";
    /**
     * Mute-related keys.
     */
    String KEY_MUTEDISABLE = "muteDisabled";

    //content
    String KEY_CONTENTDISABLE = "contentDisabled";
    /**
     * Keys for the state, thumbnail and identifiers of shared content.
     */
    String KEY_CONTENT_STATE = "contentState";
    String KEY_CONTENT_THUMB_NAIL="contentThumbNail";
    String KEY_CONTENT_IS_THUMBNAIL="isThumbnail";
    String KEY_SHARE_TYPE="shareType";
    String KEY_CONTENT_KEY="contentKey";
    String KEY_CONTENT_CLIENT_ID="contentClientId";
    String KEY_CONTENT_RESOURCE_ID="contentResourceId";

    String KEY_UI_RESOURCES = "layoutUIResources";
    /**
     * The value matches the layoutInfos field of CallSession.
     */
    String KEY_LAYOUTINFOS = "layoutInfos";
    String KEY_MEETING_ID = "meetingId";

    //Event Whiteboard
    String KEY_WHITEBOARD_DATA = "whiteboardData";
    String KEY_WHITEBOARD_REASON = "whiteboardReason";

    String KEY_UPLOAD_FILE_TYPE="uploadFileType";
    String KEY_UPLOAD_COMMENTS="uploadComments";

    /**
     * The value matches the participantId field of SDKLayoutInfo.
     */
    String KEY_PART_ID = "participantId";
    //Event CallOpera
    String KEY_CLIENT_ID = "clientId";

    String KEY_PARTICIPANTS_COUNT = "participantsCount";

    //Event Roster Info
    String KEY_ROSTER_INFO = "rosterInfo";

    String KEY_OPEARTION = "operation";
    String KEY_NAME = "name";
    String KEY_ROOM_NUMBER = "roomNumber";
    String KEY_CHAIRMANMODE="chairmanMode";
    String KEY_CONFROLE = "confRole";
    String KEY_SW_VERSION = "swVersion";
    String KEY_LOCALTYPE = "localType";
    String KEY_ISLANDSCAPE = "isLandscape";
    String KEY_FRAMERATE = "framerate";
    String KEY_CONTENT_RESTURL="contentRestURL";
    String KEY_IS_MUTE = "isMute";
    String KEY_STATE = "state";
    String KEY_EXCEPTION="exception";
    String KEY_ROOM_PWD = "roomPwd";
    /**
     * Unlike most keys in this interface, this value uses snake case, so it must be matched
     * exactly as written.
     */
    String KEY_PARSE_CHAIRMAN_MODE = "parse_chairman_mode";
    String KEY_REASON = "reason";
    String KEY_TEL = "tel";
    String KEY_MESSAGE = "message";

    /**
     * The prepare-call result key.
     */
    String KEY_PREPARE_CALL_RESULT = "prepareCallResult";


    /**
     * Keys for video stream requests: the stream ssrc and the frame height and width, with a
     * success flag.
     */
    String KEY_REQUESTS = "videoStreamRequests";
    String KEY_SSRC = "ssrc";
    String KEY_HEIGHT = "height";
    String KEY_WIDTH = "width";
    String KEY_IS_SUCCESS = "isSuccess";

    //directedVC
    String KEY_OLD_CALL_INDEX="oldCallIndex";
    String KEY_PHONE = "phone";
    String KEY_URI="uri";


    /**
     * The values "filePath" and "isPlay" do not follow the constant names, so any match must use
     * the value, not the name.
     */
    String KEY_BUZZER_NAME="filePath";
    String KEY_BUZZER_STATE="isPlay";
    String KEY_CONTROL_URI = "controlUri";
    String KEY_APPEND = "append";
    String KEY_LAYOUT_MODE = "layoutMode";
    String KEY_MEDIATYPE="mediaType";
    String KEY_ID = "id";
    String KEY_OFFSET="layoutOffset";

    /**
     * FECC keys: the disable flag, the command and the angle.
     */
    String KEY_FECCDISABLE = "feccDisabled";
    String KEY_FECC_COMMAND = "command";
    String KEY_FECC_ANGLE = "angle";
    String KEY_SOURCE_ID = "sourceId"; //声源ID

   /**
    * The audio keys are aligned differently from the rest but belong to the same interface.
    */
   String KEY_AUDIO_SOURCE="audioSource"; //声源编码
   String KEY_AUDIO_FEATURE="audioFeature"; //音乐模式
   String KEY_AUDIO_EVENT="audioEvent"; //播放状态上报
   String KEY_AUDIO_EMBEDAEC="embedAEC"; //是否开启AEC

    String KEY_IS_CALLER = "isCaller";


}
