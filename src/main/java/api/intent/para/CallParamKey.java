/*
 * Extra key names for call intents. CallIntent uses the contact, device, peer type, call mode,
 * remote URI, remote phone and local type keys. Every value must be unique, because two keys with
 * the same string would overwrite each other's extras.
 */
package api.intent.para;

public interface CallParamKey {
    /**
     * This differs from CallConst.KEY_CALL_INDEX ("callIndex"), which is the key
     * CallIntent.getCallIndex reads.
     */
    String KEY_CALL_INDEX="key_callIdex";
    String KEY_CALLMODE="key_callmode";

    String KEY_CONTACT="key_contact";
    String KEY_DEVICE="key_device";

    String KEY_PEER_TYPE="key_peer_type";
    String KEY_REMOTE_URI="key_remote_uri";
    String KEY_REMOTE_PHONE="key_remote_phone";
    String KEY_CALL_LOCAL_TYPE="key_call_localtype";

    String KEY_CALL_ROOM_PWD = "key_call_room_pwd";
    String KEY_CALL_CALLER_NUMBER = "key_caller_number";
    String KEY_CALL_CALLER_NAME = "key_caller_name";
    String KEY_CALL_SPEAKER_MODE_FLAG = "key_call_speaker_mode_flag";
    String KEY_CALL_SHARE_IMAGE_FLAG = "key_call_share_image_flag";
    String KEY_CALL_WHITEBOARD_FLAG = "key_call_whiteboard_flag";
    String KEY_CALL_AUDIO_ONLY_FLAG = "key_call_audio_only_flag";
    String KEY_CALL_IMAGE_PATH = "image_path";

    String KEY_ALLOW_RING_REMINDER = "key_ring_reminder";
    String KEY_ALLOW_CONTROL_CAMERA = "key_control_camera";
}
