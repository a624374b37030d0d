/*
 * Checks that GetFilterShieldWords answers the named object with the text masked by the filter's
 * word list, unchanged when nothing matches, and not at all for empty text.
 */
package com.sydelix.g13002001.denacn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServers;

/** The game's text filter: AppActivity.GetFilterShieldWords answers on IOS_ShieldFilter. */
@RunWith(RobolectricTestRunner.class)
public class ShieldFilterTest {
    @Test
    public void listedWordsAreMaskedOnceTheFilterIsReady() throws Exception {
        StubServers.startAll();
        AppDriver driver = new AppDriver();
        driver.launch();
        // The two-second wait gives the filter time to get ready before the first call.
        driver.exec("wait 2");
        driver.exec("AppActivity.GetFilterShieldWords 我要买外挂和代练 Chat");
        driver.exec("wait 1");
        driver.exec("AppActivity.GetFilterShieldWords 今天天气很好 Chat");
        driver.exec("wait 1");
        String out = driver.out.toString();
        // Each listed word in the text is replaced by "**".
        assertTrue(out, out.contains("UnitySendMessage Chat IOS_ShieldFilter 我要买**和**\n"));
        assertTrue(out, out.contains("UnitySendMessage Chat IOS_ShieldFilter 今天天气很好\n"));
        // The piece count before the empty call, so the next assertion can show that no further
        // message was sent.
        int sent = out.split("IOS_ShieldFilter", -1).length;
        // Empty text returns "" from exec and adds no IOS_ShieldFilter message.
        assertEquals("", driver.exec("AppActivity.GetFilterShieldWords \"\" Chat"));
        assertEquals(sent, driver.out.toString().split("IOS_ShieldFilter", -1).length);
    }
}
