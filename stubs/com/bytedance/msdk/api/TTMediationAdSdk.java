// Stand-in for the ad mediation SDK: a config with an app id loads later, on the main looper.
package com.bytedance.msdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTMediationAdSdk {
    private static TTAdConfig s_config;
    private static boolean s_configLoaded;

    public static void initialize(Context context, TTAdConfig config) {
        s_config = config;
        s_configLoaded = false;
    }

    public static void registerConfigCallback(TTConfigCallback callback) {
        if (s_config != null && s_config.appId != null && !s_config.appId.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                s_configLoaded = true;
                callback.configLoad();
            });
        }
    }

    public static void requestPermissionIfNecessary(Context context) {
    }

    public static boolean isConfigLoaded() {
        return s_configLoaded;
    }
}
