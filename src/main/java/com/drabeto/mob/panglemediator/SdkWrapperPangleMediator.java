/*
 * Wraps a mediation ad SDK's rewarded video ads for a Unity game and reports each load, show,
 * reward, close and failure back through a UnityCallbacks object. Init must run first: it starts
 * the SDK, records the callbacks, and sets a flag when the SDK's remote config arrives, and loads
 * are refused until both have happened. A successful load stores the ad in a map keyed by ad id,
 * and ShowRewardedVideoAd plays the stored ad on the UI thread. An activity lifecycle listener
 * watches for another activity being destroyed while an ad is marked as displaying, and reports
 * that as a play failure.
 */
package com.drabeto.mob.panglemediator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.drabeto.mob.opensdk.UnityCallbacks;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class SdkWrapperPangleMediator {
    /**
     * Static, so it is shared by every instance, while the other state below belongs to one
     * instance.
     */
    static UnityCallbacks s_unityCallbacks;
    private static boolean s_inited = false;

    ApplicationListener _appListener;

    /**
     * The extra from the latest show call, passed back with each show callback and read by the
     * lifecycle listener.
     */
    String _displayingRewardAdExtra;
    boolean _shouldGetReward;
    /**
     * Sent unchanged as the user id of every load request.
     */
    private String _userId = "empty";
    /**
     * Holds one ad per ad id. A later successful load for the same id replaces the earlier ad.
     */
    private Map<String, TTRewardAd> _rewardVideoAdMap;

    /**
     * Set by the SDK config callback registered in Init. Loads fail until it is true.
     */
    private boolean _configLoaded;
    /**
     * Requires UnityPlayer.currentActivity to be non-null. A second call only logs a warning and
     * keeps the first call's callbacks and settings, even across instances, because s_inited is
     * static.
     */
    public void Init(String appId, String appName, boolean isGDPRConsent, UnityCallbacks unityCallbacks) {
        if (s_inited) {
            Log.w("FancyMob", "SdkWrapper is already inited!");
            return;
        }
        Activity activity = UnityPlayer.currentActivity;
        Context applicationContext = activity.getApplicationContext();

        _appListener = new ApplicationListener();
        // Registered on the Application, so the listener hears about every activity, including the
        // one the SDK opens to show an ad.
        activity.getApplication().registerActivityLifecycleCallbacks(_appListener);

        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .usePangleTextureView(true)
                .setPangleTitleBarTheme(1)
                .allowPangleShowNotify(true)
                .allowPangleShowPageWhenScreenLock(true)
                .openDebugLog(true)
                .setPangleDirectDownloadNetworkType(4, 5, 3)
                .build();
        TTMediationAdSdk.initialize(applicationContext,config);
        TTMediationAdSdk.registerConfigCallback(() -> {
            Log.d("FancyMob", "configLoad: ");
            _configLoaded = true;
        });
        s_unityCallbacks = unityCallbacks;
        s_inited = true;
        TTMediationAdSdk.requestPermissionIfNecessary(activity);

        _rewardVideoAdMap = new HashMap<>();
    }

    public void LoadRewardedVideoAd(String adId) {
        InternalLoadRewardedVideoAd(adId);
    }

    /**
     * Each refusal is reported as a load failure for the same adId. When not inited, the report is
     * sent only if callbacks already exist.
     */
    private void InternalLoadRewardedVideoAd(String adId) {
        if (!s_inited) {
            if (s_unityCallbacks != null) {
                s_unityCallbacks.OnPluginRewardedVideoFailedToLoad(adId, "没还初始化完成");
            }
            return;
        }
        if (!_configLoaded) {
            s_unityCallbacks.OnPluginRewardedVideoFailedToLoad(adId, "配置还没加载");
            return;
        }

        TTVideoOption videoOption = new TTVideoOption.Builder()
                .setMuted(true)//穿山甲广告，静音
                .setAdmobAppVolume(0.0f)//admob广告，app音量
                .build();
        AdSlot.Builder builder = new AdSlot.Builder()
                .setTTVideoOption(videoOption)//穿山甲广告，静音设置
                .setRewardName("通用")//奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID(_userId)//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1);//视频的播放方向
        // This is cleared on every load and show and set only by onRewardVerify, so it decides
        // whether closing the ad reports a reward or a plain close.
        _shouldGetReward = false;
        TTRewardAd ad = new TTRewardAd(UnityPlayer.currentActivity, adId);
        // A new TTRewardAd is created for each load, and it is added to the map only once it has
        // loaded.
        ad.loadRewardAd(builder.build(), new TTRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // 延时5秒后回调加载失败
                new Handler(Looper.getMainLooper()).postDelayed(() -> s_unityCallbacks.OnPluginRewardedVideoFailedToLoad(adId, adError.toString()), 5000L);
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoAdLoad() {
                _rewardVideoAdMap.put(adId, ad);
                s_unityCallbacks.OnPluginRewardedVideoLoaded(adId);
            }
        });
    }

    public void ShowRewardedVideoAd(String adId, String extra) {
        // Nothing is reported back when no loaded ad exists for adId. The call returns silently.
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            if (_rewardVideoAdMap.containsKey(adId)) {
                _displayingRewardAdExtra = extra;
                // Cleared again here because a load may have finished between the last close and
                // this show.
                _shouldGetReward = false;
                _rewardVideoAdMap.get(adId).showRewardAd(UnityPlayer.currentActivity, new TTRewardedAdListener() {
                    @Override
                    public void onRewardClick() {
                    }

                    @Override
                    public void onRewardedAdShow() {
                        s_unityCallbacks.OnPluginRewardedVideoShown(adId, _displayingRewardAdExtra);
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        // Clearing the id before reporting stops onActivityDestroyed from also
                        // reporting a failure once the ad's activity goes away.
                        _appListener.displayingRewardedVideoId = null;
                        if (_shouldGetReward) {
                            s_unityCallbacks.OnPluginRewardedVideoDidGetReward(adId, _displayingRewardAdExtra);
                        } else {
                            s_unityCallbacks.OnPluginRewardedVideoClosed(adId, _displayingRewardAdExtra);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        s_unityCallbacks.OnPluginRewardedVideoFailedToPlay(adId, "rewardVideoAd error", _displayingRewardAdExtra);
                    }

                    @Override
                    public void onRewardVerify(RewardItem rewardItem) {
                        // Takes the SDK's own verdict, so an unverified reward still leads to a
                        // plain close callback.
                        _shouldGetReward = rewardItem.rewardVerify();
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // Set after showRewardAd returns. It stays set until either the close callback or
                // onActivityDestroyed clears it.
                _appListener.displayingRewardedVideoId = adId;
            }
        });
    }

    /**
     * Inner class, so it reads the outer instance's _displayingRewardAdExtra when reporting.
     */
    public class ApplicationListener implements Application.ActivityLifecycleCallbacks {
        public String displayingRewardedVideoId = null;
        public String displayingFullscreenVideoId = null;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Only destruction of an activity other than Unity's matters, such as the ad's own
            // screen. If it dies while an id is still marked, no close callback came, so the ad is
            // reported as failed to play, and the id is cleared so this happens once.
            if (activity != UnityPlayer.currentActivity) {
                if (displayingRewardedVideoId != null) {
                    s_unityCallbacks.OnPluginRewardedVideoFailedToPlay(displayingRewardedVideoId, "Activity lifecycle error", _displayingRewardAdExtra);
                    displayingRewardedVideoId = null;
                }
                if (displayingFullscreenVideoId != null) {
                    s_unityCallbacks.OnPluginFullscreenVideoFailedToPlay(displayingFullscreenVideoId, "Activity lifecycle error");
                    displayingFullscreenVideoId = null;
                }
            }
        }
    }
}
