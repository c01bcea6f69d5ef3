/*
 * Drives SdkWrapperPangleMediator under Robolectric against the stub ad SDK, recording each
 * UnityCallbacks call as a string and comparing the list with the expected order. Setup resets the
 * wrapper's static init flag, makes a built activity the Unity activity and inits with a recording
 * proxy. Each test then steps the main looper by hand, because the stub SDK delivers config, load
 * and play results only through messages posted to it. The tests cover a second Init, a load
 * before the config arrives, a delayed failed load, rewards per show, a finished activity and
 * activities destroyed during play.
 */
package com.drabeto.mob.panglemediator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.drabeto.mob.opensdk.UnityCallbacks;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SdkWrapperPangleMediatorTest {
    /**
     * The string the recorder writes for a Shown callback with ad id A and extra x.
     */
    private static final String SHOWN = "OnPluginRewardedVideoShown[A, x]";
    private final List<String> calls = new ArrayList<>();
    private ActivityController<Activity> unity;
    private SdkWrapperPangleMediator wrapper;

    /**
     * Each call on the proxy appends the method name and Arrays.toString of its arguments, so
     * OnPluginRewardedVideoLoaded("A") becomes "OnPluginRewardedVideoLoaded[A]"; returning null is
     * fine because every callback returns void.
     */
    private static UnityCallbacks recorder(List<String> into) {
        return (UnityCallbacks) Proxy.newProxyInstance(UnityCallbacks.class.getClassLoader(),
                new Class<?>[] {UnityCallbacks.class}, (proxy, method, args) -> {
                    into.add(method.getName() + Arrays.toString(args));
                    return null;
                });
    }

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps statics between tests.
        Field inited = SdkWrapperPangleMediator.class.getDeclaredField("s_inited");
        // The field is private and static, so it needs setAccessible and takes a null target;
        // without the reset this test's Init could be treated as a second one, which the first
        // test shows keeps the earlier callbacks.
        inited.setAccessible(true);
        inited.setBoolean(null, false);
        unity = Robolectric.buildActivity(Activity.class).setup();
        UnityPlayer.currentActivity = unity.get();
        wrapper = new SdkWrapperPangleMediator();
        wrapper.Init("5001121", "Game", true, recorder(calls));
    }

    private void runLooper(long millis) {
        // Moves the main looper clock forward by millis and runs every message due by then; 0 runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void load(String adId) {
        // The first idle lets the posted config load land so the load is accepted, the second
        // delivers its result, and clearing the list leaves only what follows for the assertions.
        runLooper(0);
        wrapper.LoadRewardedVideoAd(adId);
        runLooper(0);
        calls.clear();
    }

    private void show(String extra) {
        wrapper.ShowRewardedVideoAd("A", extra);
        runLooper(0);
    }

    @Test
    public void secondInitOnlyWarnsAndKeepsTheFirstCallbacks() {
        new SdkWrapperPangleMediator().Init("other", "Other", false, recorder(new ArrayList<>()));
        runLooper(0);
        wrapper.LoadRewardedVideoAd("A");
        runLooper(0);
        assertEquals(List.of("OnPluginRewardedVideoLoaded[A]"), calls);
    }

    @Test
    public void loadIsRefusedUntilTheConfigHasLoaded() {
        wrapper.LoadRewardedVideoAd("A");
        runLooper(0);
        wrapper.LoadRewardedVideoAd("A");
        runLooper(0);
        // The first load comes before the looper has run, so the config has not arrived and the
        // load is refused with the wrapper's message; after one idle the same load succeeds.
        assertEquals(List.of("OnPluginRewardedVideoFailedToLoad[A, 配置还没加载]",
                "OnPluginRewardedVideoLoaded[A]"), calls);
    }

    @Test
    public void failedLoadIsReportedFiveSecondsLaterAndKeepsTheEarlierAd() {
        load("A");
        // Reinitializing the stub SDK clears its loaded flag, so this load fails with code 1;
        // nothing is reported at 4999 ms and the failure comes at 5000 ms, yet ad A loaded earlier
        // still shows.
        TTMediationAdSdk.initialize(unity.get(), new TTAdConfig.Builder().build());
        wrapper.LoadRewardedVideoAd("A");
        runLooper(4999);
        assertEquals(List.of(), calls);
        runLooper(1);
        show("x");
        assertEquals(List.of("OnPluginRewardedVideoFailedToLoad[A, AdError{code=1, message=config not loaded}]",
                SHOWN), calls);
    }

    @Test
    public void showReportsRewardOnCloseOnlyForTheShowThatEarnedIt() {
        load("A");
        show("x");
        assertEquals(List.of(SHOWN), calls);
        // After the first video ends the reward is reported with extra x, with no Closed for it.
        runLooper(TTRewardAd.VIDEO_MILLIS);
        show("y");
        // Finishing the activity mid-video makes the stub skip, so the second show ends in Closed
        // with extra y and no reward.
        unity.get().finish();
        runLooper(TTRewardAd.VIDEO_MILLIS);
        assertEquals(List.of(SHOWN, "OnPluginRewardedVideoDidGetReward[A, x]",
                "OnPluginRewardedVideoShown[A, y]", "OnPluginRewardedVideoClosed[A, y]"), calls);
    }

    @Test
    public void showWithoutLoadStaysSilentAndAfterFinishFails() {
        load("B");
        // Ad A was never loaded here, so this show gives no callback even after a full video
        // length.
        show("x");
        runLooper(TTRewardAd.VIDEO_MILLIS);
        assertEquals(List.of(), calls);
        load("A");
        unity.get().finish();
        // Showing on a finished activity fails at once, reported with this show's extra.
        show("y");
        assertEquals(List.of("OnPluginRewardedVideoFailedToPlay[A, rewardVideoAd error, y]"), calls);
    }

    @Test
    public void destructionOfAnotherActivityWhileShowingFailsThePlayOnce() {
        load("A");
        show("x");
        // Destroying the Unity activity and two others during play gives a single lifecycle
        // failure; the video still completes and the reward follows, and a later destruction adds
        // nothing.
        unity.destroy();
        Robolectric.buildActivity(Activity.class).setup().destroy();
        Robolectric.buildActivity(Activity.class).setup().destroy();
        runLooper(TTRewardAd.VIDEO_MILLIS);
        Robolectric.buildActivity(Activity.class).setup().destroy();
        assertEquals(List.of(SHOWN, "OnPluginRewardedVideoFailedToPlay[A, Activity lifecycle error, x]",
                "OnPluginRewardedVideoDidGetReward[A, x]"), calls);
    }
}
