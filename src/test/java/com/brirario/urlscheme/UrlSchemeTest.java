package com.brirario.urlscheme;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.telvirix.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class UrlSchemeTest {
    @Test
    public void theViewIntentsUrlComesBackOnce() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("g13002001://invite?code=42"));
        assertEquals("com.sydelix.g13002001.denacn.AppActivity", RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        GameActivity.start(view);
        assertEquals("g13002001://invite?code=42", UrlScheme.GetUrlSchemeString());
        UrlScheme.UpdateUrlSchemeString();
        assertEquals("", UrlScheme.GetUrlSchemeString());
    }

    @Test
    public void aViewIntentWithoutDataGivesNoUrl() throws Exception {
        GameActivity.start(new Intent(Intent.ACTION_VIEW));
        assertEquals("", UrlScheme.GetUrlSchemeString());
    }
}
