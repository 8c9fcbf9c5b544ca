package com.valvirex.open.api.model;

/**
 * A member of a meeting as shown in the call layout.
 */
public class Participant {

    private int participantId;
    private String remoteName;
    private String remoteId;

    /**
     * The fields are set only here.
     */
    public Participant(int participantId, String remoteName, String remoteId) {
        this.participantId = participantId;
        this.remoteName = remoteName;
        this.remoteId = remoteId;
    }

}
