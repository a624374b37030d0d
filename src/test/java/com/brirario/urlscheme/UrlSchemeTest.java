/*
 * Checks that a VIEW intent with the game's custom scheme opens AppActivity, and that UrlScheme
 * gives its URL to the game until it is consumed.
 */
package com.brirario.urlscheme;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.sydelix.g13002001.denacn.AppActivity;
import com.sydelix.g13002001.denacn.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UrlSchemeTest {
    @Test
    public void theViewIntentsUrlComesBackOnce() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("g13002001://invite?code=42"));
        // Resolving through the package manager checks that the manifest's intent filter routes
        // the scheme to AppActivity before anything is started.
        assertEquals("com.sydelix.g13002001.denacn.AppActivity", RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        new AppDriver().start(view);
        assertEquals("g13002001://invite?code=42", UrlScheme.GetUrlSchemeString());
        // UpdateUrlSchemeString clears the stored URL, so a second read gives the empty string
        // rather than the same invite again.
        UrlScheme.UpdateUrlSchemeString();
        assertEquals("", UrlScheme.GetUrlSchemeString());
    }

    @Test
    public void aViewIntentWithoutDataGivesNoUrl() throws Exception {
        // setClass targets the activity directly because an intent without data cannot match the
        // scheme's filter; the empty string means no URL.
        new AppDriver().start(new Intent(Intent.ACTION_VIEW).setClass(RuntimeEnvironment.getApplication(), AppActivity.class));
        assertEquals("", UrlScheme.GetUrlSchemeString());
    }
}
