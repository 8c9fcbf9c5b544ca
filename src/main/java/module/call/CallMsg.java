/*
 * Integer command codes for call operations, held as public constants on a holder class that
 * cannot be instantiated; callers compare against them, so each value must stay distinct.
 */
package module.call;

public class CallMsg {

    /**
     * Codes run from 101 to 132 in declaration order, but 108 and 113 have no constant here, so a
     * new code must avoid every value already listed rather than just take the next number.
     */
    public static final int MAKE_CALL = 101;
    public static final int HOLD_CALL = 102;
    public static final int RESUME_CALL = 103;
    public static final int DROP_CALL = 104;
    public static final int UPGRADE_CALL = 105;
    public static final int SHUTDOWN_SDK = 106;
    public static final int ENABLE_LIP_SYNC = 107;
    public static final int START_RECORDING = 109;
    public static final int STOP_RECORDING = 110;
    public static final int ENABLE_DBA = 111;
    public static final int ANSWER_CALL = 112;
    public static final int PREPARE_CALL = 114;
    public static final int REQUEST_VIDEO_STREAM = 115;
    public static final int MUTE = 116;
    public static final int CHANGE_CALL_MODE = 117;
    public static final int REQUEST_LAYOUT_INFO = 118;
    public static final int REQUEST_FORCE_LAYOUT = 119;
    public static final int FECC_CONTROL = 120;
    public static final int ENABLE_AUDIO_AE_DUMP = 121;
    public static final int ENABLE_AUDIO_IO_DUMP = 122;
    public static final int ENABLE_AUDIO_CODEC_DUMP = 123;
    public static final int ENABLE_SPEAKER_TEST = 124;
    public static final int CLICK_BUZZER = 125;
    public static final int ENABLE_AUDIO_FEATURE = 126;
    public static final int ENABLE_MP_DUMP = 127;
    public static final int ADD_OTHER = 128;
    public static final int CANCEL_ADDOTHER = 129;
    public static final int ENABLE_NEW_FC = 130;
    public static final int SET_CONTENT_MODE = 131;
    /**
     * SDK_DROP_CALL is a separate code from DROP_CALL (104), so a handler matching one does not
     * see the other.
     */
    public static final int SDK_DROP_CALL = 132;

    private CallMsg() {
        // Avoid class to be instantiated
    }
}
