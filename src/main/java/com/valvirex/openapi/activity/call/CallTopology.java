/*
 * Call topologies: a local topology, P2P meetings without hardware, SVC or hardware meetings, and
 * observer meetings.
 */
package com.valvirex.openapi.activity.call;

public enum CallTopology {

    /**
     * 本地topo
     */
    LOCAL,

    /**
     * P2P无硬件话会议
     */
    P2P_NO_HARD,

    /**
     * SVC或硬件会议
     */
    SVC_OR_HARD,

    /**
     * 观察者会议
     */
    OBSERVER
}
