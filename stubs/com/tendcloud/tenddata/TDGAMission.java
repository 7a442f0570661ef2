/*
 * Stand-in for the analytics SDK's mission events: each goes to the TalkingDataGA stand-in's log.
 */
package com.tendcloud.tenddata;

public final class TDGAMission {
    private TDGAMission() {
    }

    public static void onBegin(String missionId) {
        TalkingDataGA.record("mission begin " + missionId);
    }

    public static void onCompleted(String missionId) {
        TalkingDataGA.record("mission completed " + missionId);
    }

    public static void onFailed(String missionId, String cause) {
        TalkingDataGA.record("mission failed " + missionId + " cause=" + cause);
    }
}
