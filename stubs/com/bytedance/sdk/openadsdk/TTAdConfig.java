/*
 * Stand-in for the ad network SDK's start-up config: keeps what the project sets, by name.
 */
package com.bytedance.sdk.openadsdk;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public class TTAdConfig {
    private final Map<String, Object> mValues;

    private TTAdConfig(Map<String, Object> values) {
        this.mValues = values;
    }

    @Override
    public String toString() {
        return this.mValues.toString();
    }

    public static class Builder {
        private final Map<String, Object> mValues = new LinkedHashMap<>();

        private Builder set(String name, Object value) {
            this.mValues.put(name, value);
            return this;
        }

        public Builder appId(String appId) {
            return this.set("appId", appId);
        }

        public Builder appName(String appName) {
            return this.set("appName", appName);
        }

        public Builder useTextureView(boolean useTextureView) {
            return this.set("useTextureView", useTextureView);
        }

        public Builder titleBarTheme(int theme) {
            return this.set("titleBarTheme", theme);
        }

        public Builder allowShowNotify(boolean allow) {
            return this.set("allowShowNotify", allow);
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this.set("allowShowPageWhenScreenLock", allow);
        }

        public Builder debug(boolean debug) {
            return this.set("debug", debug);
        }

        public Builder directDownloadNetworkType(int... types) {
            return this.set("directDownloadNetworkType", Arrays.toString(types));
        }

        public Builder supportMultiProcess(boolean support) {
            return this.set("supportMultiProcess", support);
        }

        public Builder needClearTaskReset(String... activities) {
            return this.set("needClearTaskReset", Arrays.toString(activities));
        }

        public TTAdConfig build() {
            return new TTAdConfig(new LinkedHashMap<>(this.mValues));
        }
    }
}
