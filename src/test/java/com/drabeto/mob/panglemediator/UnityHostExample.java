/*
 * Plays Unity's side end to end, printing each callback instead of asserting. It sets the Unity
 * activity, inits the plug-in, idles the main looper so the stub config loads, asks for two ad
 * ids, idles again so both results print, then shows the second ad and idles long enough for the
 * video to end.
 */
package com.drabeto.mob.panglemediator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.drabeto.mob.opensdk.UnityCallbacks;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays Unity's part; its proxy prints each callback. Run: mvn -B -q test -Dtest=UnityHostExample */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityCallbacks unity = (UnityCallbacks) Proxy.newProxyInstance(UnityCallbacks.class.getClassLoader(),
                new Class<?>[] {UnityCallbacks.class}, (proxy, method, args) -> {
                    System.out.println(method.getName() + Arrays.toString(args));
                    return null;
                });
        SdkWrapperPangleMediator plugin = new SdkWrapperPangleMediator();
        plugin.Init("5001121", "Example Game", true, unity);
        // Loads made before this idle would be refused, because the config only arrives through a
        // posted message.
        shadowOf(Looper.getMainLooper()).idle();
        plugin.LoadRewardedVideoAd("945001");
        plugin.LoadRewardedVideoAd("945002");
        shadowOf(Looper.getMainLooper()).idle();
        plugin.ShowRewardedVideoAd("945002", "level-3-bonus");
        // Ten seconds exceeds the stub's 3000 ms video, so the end-of-video callbacks print too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }
}
