/*
 * Serializable snapshot of one call: its direction, mode, state, content state, rate, remote
 * party, peer type, disconnect reason and an append payload. setAppend also parses the payload as
 * JSON and, when it holds a caller_number, overwrites callerNumber. Order matters: a
 * setCallerNumber call after setAppend wins, while one before it is replaced. Every field except
 * callRate and caller can be null until set.
 */
package api.types;

import android.utils.BaseUtils;

import app.json.ConfigEncoder;

import java.io.Serializable;

public class CallInfo implements Serializable{

    /**
     * The fixed id keeps data written by other builds readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -3102179770388270472L;

    private boolean     caller;

    private CallMode     callMode;

    private CallState    callState;

    private ContentState contentState;

    /**
     * Defaults to 0 until set. Its unit is not fixed by this class.
     */
    private int          callRate;

    private String       remoteName;

    private String       remoteURI;

    private PeerType     peerType;

    private String disconnectReason;

    private String callerNumber;
    private String append;

    public String getAppend() {
        return append;
    }

    /**
     * For example, the payload {"caller_number":"1001"} sets callerNumber to "1001". JSON without
     * that field, or with it set to null, leaves callerNumber unchanged. A null or empty payload
     * is stored without parsing.
     */
    public void setAppend(String append) {

        // the append payload is JSON that may carry the caller number
        if(null != append && !append.isEmpty()) {
            CallerNumberJson callerNumberJson = ConfigEncoder.fromJsonString(append, CallerNumberJson.class);
            if(null != callerNumberJson && null != callerNumberJson.getCaller_number()) {
                String callerNumber = BaseUtils.toStr(callerNumberJson.getCaller_number(), "");
                setCallerNumber(callerNumber);
            }
        }
        // The raw payload is kept even when parsing found no caller number, so getAppend returns
        // exactly what was passed in.
        this.append = append;
    }

    public CallMode getCallMode() {
        return callMode;
    }

    public int getCallRate() {
        return callRate;
    }

    public CallState getCallState() {
        return callState;
    }

    /**
     * Set directly or taken from the append payload, whichever was written last.
     */
    public String getCallerNumber() {

        return callerNumber;

    }

    public ContentState getContentState() {
        return contentState;
    }

    public String getDisconnectReason() {
        return disconnectReason;
    }

    public PeerType getPeerType() {
        return peerType;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public String getRemoteURI() {
        return remoteURI;
    }

    public boolean isCaller() {
        return caller;
    }

    public void setCallMode(CallMode callMode) {
        this.callMode = callMode;
    }

    public void setCallRate(int callRate) {
        this.callRate = callRate;
    }

    public void setCallState(CallState callState) {
        this.callState = callState;
    }

    public void setCaller(boolean caller) {
        this.caller = caller;
    }

    public void setCallerNumber(String callerNumber) {
        this.callerNumber = callerNumber;
    }

    public void setContentState(ContentState contentState) {
        this.contentState = contentState;
    }

    public void setDisconnectReason(String disconnectReason) {
        this.disconnectReason = disconnectReason;
    }

    public void setPeerType(PeerType peerType) {
        this.peerType = peerType;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public void setRemoteURI(String remoteURI) {
        this.remoteURI = remoteURI;
    }

    /**
     * Its only field is named the same as CallConst.KEY_CALLER_NUMBER. setAppend uses this class
     * only to read the caller number out of the append JSON.
     */
    public static class CallerNumberJson{
        private String caller_number;

        public String getCaller_number() {
            return caller_number;
        }

        public void setCaller_number(String caller_number) {
            this.caller_number = caller_number;
        }
    }
}
