// Stand-in for the Unity player activity of the prime31 plug-in (the Unity engine is not part of
// this project). It only records the game activity for the plug-ins, as Unity does, and keeps the
// newest intent as the activity's intent, so the game can read a link that reaches it while it runs.
package com.prime31;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
