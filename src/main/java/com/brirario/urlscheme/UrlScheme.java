/*
 * Captures the data URI of the activity's launching VIEW intent as a string for Unity to poll. The
 * URI is then cleared from the intent so later updates do not report it again.
 */
package com.brirario.urlscheme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

public class UrlScheme {
    /**
     * An empty string means no URL has been received.
     */
    private static String sUrlSchemeString = "";

    public static String GetUrlSchemeString(){
        return sUrlSchemeString;
    }

    public static void ResetUrlSchemeString(){
        sUrlSchemeString = "";
    }

    public static void UpdateUrlSchemeString(){
        sUrlSchemeString = "";
        Activity activity = UnityPlayer.currentActivity;
        Intent intent = activity.getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            sUrlSchemeString = intent.getData().toString();
            // Clearing the data means a later onStart on the same intent yields an empty string
            // instead of repeating the URL.
            intent.setData((Uri) null);
        }
    }

    public static void onStart(){
        UpdateUrlSchemeString();
    }

}
