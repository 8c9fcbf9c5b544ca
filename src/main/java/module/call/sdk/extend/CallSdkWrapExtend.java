/*
 * A single shared instance adapts Message-based calls to the parent's typed methods: each public
 * method reads named entries from the message's data bundle and passes them straight to the
 * superclass method of the same name.
 */
package module.call.sdk.extend;

import android.os.Message;

import api.types.CallMode;
import api.types.PeerType;

import module.call.sdk.CallSdkWrapImpl;

/**
 * Unpacks {@link Message} arguments and forwards them to {@link CallSdkWrapImpl}.
 */

public class CallSdkWrapExtend extends CallSdkWrapImpl {

    /**
     * Created eagerly when the class loads, so getInstance never returns null, and the private
     * constructor prevents any other instance.
     */
    private static CallSdkWrapExtend instance = new CallSdkWrapExtend();

    private CallSdkWrapExtend() {
    }

    public static CallSdkWrapExtend getInstance() {
        return instance;
    }

    public void answerCall(Message message) {
        super.answerCall(message.getData().getInt("callIndex"),
                message.getData().getString("uri"),
                (PeerType) message.getData().getParcelable("peertype"),
                message.getData().getBoolean("nocallcontrol"),
                (CallMode) message.getData().getParcelable("callmode"),
                message.getData().getBoolean("isReplace"));
    }

    public void requestVideoStreams(Message message) {
        super.requestVideoStreams(message.getData().getParcelableArrayList("videoStreamRequests"));
    }

}
