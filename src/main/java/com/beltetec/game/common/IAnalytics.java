package com.beltetec.game.common;

/**
 * Analytics calls that the game makes: missions, custom events and the player id.
 */
public interface IAnalytics {
    void onMissionBegin(String missionId);

    void onMissionComplete(String missionId);

    void onMissionFail(String missionId, String cause);

    void onCustomEvent(String eventId, String data);

    String getPlayerId();
}
