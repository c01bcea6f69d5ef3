// Stand-in for Unity's player, which a real game brings: only the activity that Unity sets.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
