package jp.co.gu3.devicekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sydelix.g13002001.denacn.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebSettings;


@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    @Test
    public void clipboardSetThenGetReturnsTheText() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.exec("jp.co.gu3.devicekit.Application.setClipboard \"friend code 5678\"");
        driver.exec("jp.co.gu3.devicekit.Application.getClipboard");
        assertTrue(driver.out.toString().contains("= friend code 5678\n"));
    }

    @Test
    public void userAgentIsTheSystemDefault() throws Exception {
        new AppDriver().launch();
        System.userAgentCache[0] = null;
        ShadowWebSettings.setDefaultUserAgent("Mozilla/5.0 (Linux; Android 15)");
        assertEquals("Mozilla/5.0 (Linux; Android 15)", System.getUserAgent());
    }
}
