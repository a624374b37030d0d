package jp.co.gu3.device;

import static org.junit.Assert.assertTrue;

import com.sydelix.g13002001.denacn.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    @Test
    public void clipboardSetThenGetReturnsTheText() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.exec("jp.co.gu3.device.Application.setClipboard \"friend code 1234\"");
        driver.exec("jp.co.gu3.device.Application.getClipboard");
        assertTrue(driver.out.toString().contains("= friend code 1234\n"));
    }
}
