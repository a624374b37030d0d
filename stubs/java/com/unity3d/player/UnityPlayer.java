// Stand-in for Unity's UnityPlayer (the Unity engine is not part of this project).
// It keeps the game activity and prints each message the Java side sends to the game.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
