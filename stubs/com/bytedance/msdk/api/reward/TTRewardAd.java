// Stand-in for the ad mediation SDK's rewarded ad: it answers later, on the main looper.
package com.bytedance.msdk.api.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;

/**
 * No ad is fetched or displayed here: loading checks only the config flag and unit id, and showing
 * fires timed callbacks, whereas the real SDK displays an ad.
 */
public class TTRewardAd {
    public static final long VIDEO_MILLIS = 3000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;

    public TTRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadRewardAd(AdSlot adSlot, TTRewardedAdLoadCallback callback) {
        AdError error = !TTMediationAdSdk.isConfigLoaded() ? new AdError(1, "config not loaded")
                : adUnitId == null || adUnitId.isEmpty() ? new AdError(2, "empty ad unit id") : null;
        main.post(() -> {
            if (error != null) {
                callback.onRewardVideoLoadFail(error);
            } else {
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
        if (activity.isFinishing()) {
            main.post(listener::onVideoError);
            return;
        }
        main.post(listener::onRewardedAdShow);
        // A video whose activity finished before its end is skipped, with no reward.
        main.postDelayed(() -> {
            if (activity.isFinishing()) {
                listener.onSkippedVideo();
            } else {
                listener.onVideoComplete();
                listener.onRewardVerify(new RewardItem(true));
            }
            listener.onRewardedAdClosed();
        }, VIDEO_MILLIS);
    }
}
