// Stand-in for the ad mediation SDK's config: it keeps the app id; the other settings stay plain.
package com.bytedance.msdk.api;

/**
 * Setters other than appId ignore their argument; the real builder keeps each setting.
 */
public class TTAdConfig {
    String appId;

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder appName(String appName) { return this; }
        public Builder usePangleTextureView(boolean use) { return this; }
        public Builder setPangleTitleBarTheme(int theme) { return this; }
        public Builder allowPangleShowNotify(boolean allow) { return this; }
        public Builder allowPangleShowPageWhenScreenLock(boolean allow) { return this; }
        public Builder openDebugLog(boolean open) { return this; }
        public Builder setPangleDirectDownloadNetworkType(int... types) { return this; }
        public TTAdConfig build() { return config; }
    }
}
