/*
 * Covers the devicekit Application and System calls under Robolectric. It checks a clipboard round
 * trip and that the user agent comes from the WebView default. It also checks that a URL and a
 * store package open as intents logged by the driver, and that the memory and storage figures are
 * reported in bytes.
 */
package jp.co.gu3.devicekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sydelix.g13002001.denacn.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebSettings;


@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    private AppDriver driver;

    @Before
    public void launch() {
        driver = new AppDriver();
        driver.launch();
    }

    @Test
    public void clipboardSetThenGetReturnsTheText() throws Exception {
        driver.exec("jp.co.gu3.devicekit.Application.setClipboard \"friend code 5678\"");
        driver.exec("jp.co.gu3.devicekit.Application.getClipboard");
        assertTrue(driver.out.toString().contains("= friend code 5678\n"));
    }

    @Test
    public void userAgentIsTheSystemDefault() throws Exception {
        // The cached slot is emptied so that getUserAgent reads the default set on the next line,
        // not a value kept from an earlier call.
        System.userAgentCache[0] = null;
        ShadowWebSettings.setDefaultUserAgent("Mozilla/5.0 (Linux; Android 15)");
        assertEquals("Mozilla/5.0 (Linux; Android 15)", System.getUserAgent());
    }

    @Test
    public void webPagesAndStorePagesOpenInTheDevicesApps() throws Exception {
        assertEquals(true, driver.exec("jp.co.gu3.devicekit.Application.openUrl https://example.com/news"));
        assertEquals(true, driver.exec("jp.co.gu3.devicekit.Application.openMarket com.example.other"));
        assertTrue(driver.out.toString().contains("open https://example.com/news {}\n"));
        assertTrue(driver.out.toString().contains("open market://details?id=com.example.other {}\n"));
    }

    @Test
    public void memoryAndStorageFiguresAreTheDevicesInBytes() {
        // 3L << 29 is 1,610,612,736 bytes (1.5 GiB), 256L << 20 is 256 MiB and 8L << 30 is 8 GiB;
        // each must match what the test environment reports.
        assertEquals(3L << 29, System.getAvailableMemoryBytes());
        assertEquals(256L << 20, System.getThresholdMemoryBytes());
        assertEquals(8L << 30, System.getAvailableStorageBytes());
    }
}
