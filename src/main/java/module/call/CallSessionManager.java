/*
 * Keeps call sessions in a map keyed by call index and tracks the current connected call. Sessions
 * are added by createCallSession, get state through updateCallState and leave through
 * dropCallSession, which updateCallState also calls on disconnect; updateCallIndex renumbers an
 * entry in place. onGoingCall points at the last session to reach CONNECTED and is cleared when
 * its index is dropped. Every public method is synchronized on the manager, so the map and
 * onGoingCall change together.
 */
package module.call;

import android.logging.AppLog;
import android.util.SparseArray;
import android.utils.MtaSDKWrapper;

import api.media.SDKLayoutInfo;
import api.types.CallMode;
import api.types.CallSession;
import api.types.CallState;

import java.util.ArrayList;
import java.util.List;

public class CallSessionManager {
    /**
     * Read and written only inside synchronized methods; get on an index with no entry returns
     * null.
     */
    private volatile SparseArray<CallSession> callSessions = new SparseArray<>();
    /**
     * Normally the same object as one map entry; stays null until some session reaches CONNECTED.
     */
    private CallSession onGoingCall ;


    // Moves the session stored under oldCallIndex to newCallIndex
    public synchronized void updateCallIndex(int newCallIndex, int oldCallIndex){

        // Renumbered first so it keeps matching even when the map has no entry under oldCallIndex.
        // Example: moving 3 to 5 leaves the session under key 5 with index 5, and nothing under 3.
        if(onGoingCall!=null && oldCallIndex==onGoingCall.getCallIndex()){
            onGoingCall.setCallIndex(newCallIndex);
        }

        CallSession session = callSessions.get(oldCallIndex);

        if(session!=null){
            session.setCallIndex(newCallIndex);
            // Same object as session; the remove is skipped when both indexes are equal, or the
            // entry is lost.
            callSessions.put(newCallIndex, callSessions.get(oldCallIndex));
            if(newCallIndex!=oldCallIndex) {
                callSessions.remove(oldCallIndex);
            }
        }

    }

    public synchronized CallSession getOnGoingSession() {
        if (onGoingCall != null)
            return onGoingCall;
        return null;
    }

    public synchronized void createCallSession(int callIndex, CallMode callMode, boolean dialOut) {
        AppLog.info("CallSessionManager, createCallSession:, callIndex" + callIndex + ", callmode:" + callMode + ", dialOut:"+ dialOut);
        CallSession callSession = new CallSession();
        callSession.setCallIndex(callIndex);
        callSession.setCallMode(callMode);
        callSession.setDialOut(dialOut);
        // put replaces any session already under this index without touching onGoingCall; the new
        // session has no call state until updateCallState runs.
        callSessions.put(callIndex, callSession);
    }

    public synchronized void updateCallState(int callIndex, String meetingId, CallState callState) {
        // An index with no session is ignored entirely, including the duration and party events.
        CallSession callSession = callSessions.get(callIndex);
        if (callSession != null) {
            callSession.setCallState(callState);
            callSession.setMeetingId(meetingId);

            if (callState == CallState.CALL_STATE_CONNECTED) {

                //用最新的connected覆盖之前的onGoingCall
                onGoingCall = callSession;

                if(callSession.getCallMode() == CallMode.CallMode_AudioVideo ) {
                    MtaSDKWrapper.trackCustomBeginKVEvent("call_duration", "call_duration");
                }
            } else if(callState == CallState.CALL_STATE_DISCONNECTED) {
                // The map entry is gone after this, but the local callSession is still used below
                // for the end-of-call events.
                dropCallSession(callIndex);

                if(callSession.getCallMode() == CallMode.CallMode_AudioVideo ) {
                    MtaSDKWrapper.trackCustomEndKVEvent("call_duration", "call_duration");

                    // Layout infos reach a session only through setLayoutInfo on the connected
                    // call; with three entries the party count is sent as "3".
                    List<SDKLayoutInfo> infos = callSession.getLayoutInfos();
                    if(infos!=null) {
                        MtaSDKWrapper.trackCustomKVEvent("hang_out", "number_party", Long.toString(infos.size()));
                    }
                }
            }
        }
    }

    public synchronized boolean isInCall() {
        // Counts sessions by mode only, not state: a freshly created audio-only session that never
        // connected still makes this true.
        if(callSessions.size() == 0) {
            return false;
        }

        for(int i = 0; i < callSessions.size(); i++) {
            if(callSessions.valueAt(i).getCallMode() == CallMode.CallMode_AudioVideo
                    || callSessions.valueAt(i).getCallMode() == CallMode.CallMode_AudioOnly) {
                return true;
            }
        }

        return false;
    }

    public synchronized void setLayoutInfo(ArrayList<SDKLayoutInfo> layoutInfos) {
        // Layout updates that arrive with no connected call are dropped.
        if (onGoingCall != null) {
            onGoingCall.setLayoutInfos(layoutInfos);
        }
    }

    public synchronized void printInfo() {
        if(callSessions.size() == 0) {
            AppLog.info("CallSessionManager, printInfo:, callSessions.size() == 0 ");
        } else {
            for(int i = 0; i < callSessions.size(); i++) {
                AppLog.info(callSessions.valueAt(i).toString());
            }
        }
    }

    public synchronized void dropCallSession(int callIndex) {
        AppLog.info("CallSessionManager, dropCallSession:, callIndex" + callIndex);
        if(onGoingCall != null && onGoingCall.getCallIndex() == callIndex) {
            onGoingCall = null;
        }

        callSessions.delete(callIndex);
    }

    public synchronized CallSession getCallSession(int callIndex) {
        return callSessions.get(callIndex);
    }

    public synchronized List<CallSession> getCallSessionList(){
        // A fresh list on each call, in ascending index order; it holds the same session objects
        // as the map, so changes to them show through.
        List<CallSession> callSessionList=new ArrayList<>();
        if(callSessions != null && callSessions.size() > 0) {
            for (int i = 0; i < callSessions.size(); i++) {
                callSessionList.add(callSessions.valueAt(i));
            }
        }
        return callSessionList;
    }
}
