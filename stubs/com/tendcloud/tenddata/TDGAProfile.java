/*
 * Stand-in for the analytics SDK's player profile: each setting goes to the TalkingDataGA
 * stand-in's log.
 */
package com.tendcloud.tenddata;

public class TDGAProfile {
    private final String mProfileId;

    public enum ProfileType {
        ANONYMOUS
    }

    private TDGAProfile(String profileId) {
        this.mProfileId = profileId;
    }

    public static TDGAProfile setProfile(String profileId) {
        TalkingDataGA.record("profile " + profileId);
        return new TDGAProfile(profileId);
    }

    public void setProfileType(ProfileType type) {
        TalkingDataGA.record("profile " + this.mProfileId + " type=" + type);
    }
}
