/*
 * Drives jp.co.gu3.device.Application through the app driver's commands and reads the results from
 * the driver's output. It covers a clipboard set-then-get round trip and a mail intent whose
 * mailto address and SUBJECT and TEXT extras come from the command's arguments.
 */
package jp.co.gu3.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sydelix.g13002001.denacn.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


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
        // The text is quoted, so the whole spaced phrase is expected back as one value.
        driver.exec("jp.co.gu3.device.Application.setClipboard \"friend code 1234\"");
        driver.exec("jp.co.gu3.device.Application.getClipboard");
        assertTrue(driver.out.toString().contains("= friend code 1234\n"));
    }

    @Test
    public void mailerOpensTheMailAppWithAddressSubjectAndText() throws Exception {
        // The command's value must be true, and the intent it opens must show up in the output.
        assertEquals(true, driver.exec("jp.co.gu3.device.Application.launchMailer help@example.com Bug \"It crashed\""));
        assertTrue(driver.out.toString().contains(
                "open mailto:help@example.com {android.intent.extra.SUBJECT=Bug, android.intent.extra.TEXT=It crashed}\n"));
    }
}
