/*
 * Stand-in for the ad network SDK's ad request: the code id, how many ads, the express view size
 * and the reward, plus the other settings the project makes.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String mCodeId;
    private int mAdCount = 1;
    private int mExpressWidth;
    private int mExpressHeight;
    private String mRewardName;
    private int mRewardAmount;
    private final StringBuilder mOthers = new StringBuilder();

    String getCodeId() {
        return this.mCodeId;
    }

    int getAdCount() {
        return this.mAdCount;
    }

    int getExpressWidth() {
        return this.mExpressWidth;
    }

    int getExpressHeight() {
        return this.mExpressHeight;
    }

    String getRewardName() {
        return this.mRewardName;
    }

    int getRewardAmount() {
        return this.mRewardAmount;
    }

    @Override
    public String toString() {
        return "codeId=" + this.mCodeId + " adCount=" + this.mAdCount + " express=" + this.mExpressWidth + "x"
            + this.mExpressHeight + " reward=" + this.mRewardAmount + " " + this.mRewardName + this.mOthers;
    }

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        /**
         * In this stub these settings only go into toString; the real AdSlot keeps each one with
         * its own getter.
         */
        private Builder other(String name, Object value) {
            this.mSlot.mOthers.append(' ').append(name).append('=').append(value);
            return this;
        }

        public Builder setCodeId(String codeId) {
            this.mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setAdCount(int count) {
            this.mSlot.mAdCount = count;
            return this;
        }

        public Builder setExpressViewAcceptedSize(int widthDp, int heightDp) {
            this.mSlot.mExpressWidth = widthDp;
            this.mSlot.mExpressHeight = heightDp;
            return this;
        }

        public Builder setRewardName(String name) {
            this.mSlot.mRewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            this.mSlot.mRewardAmount = amount;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this.other("supportDeepLink", support);
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this.other("image", width + "x" + height);
        }

        public Builder setOrientation(int orientation) {
            return this.other("orientation", orientation);
        }

        public Builder setUserID(String userId) {
            return this.other("userID", userId);
        }

        public Builder setMediaExtra(String extra) {
            return this.other("mediaExtra", extra);
        }

        public AdSlot build() {
            return this.mSlot;
        }
    }
}
