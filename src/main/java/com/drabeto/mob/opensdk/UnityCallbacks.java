package com.drabeto.mob.opensdk;

/** What the plug-in reports to Unity, whose C# side implements it as an AndroidJavaProxy. */
public interface UnityCallbacks {
    void OnPluginRewardedVideoLoaded(String adId);
    void OnPluginRewardedVideoFailedToLoad(String adId, String error);
    void OnPluginRewardedVideoShown(String adId, String extra);
    void OnPluginRewardedVideoDidGetReward(String adId, String extra);
    void OnPluginRewardedVideoClosed(String adId, String extra);
    void OnPluginRewardedVideoFailedToPlay(String adId, String error, String extra);
    void OnPluginFullscreenVideoFailedToPlay(String adId, String error);
}
