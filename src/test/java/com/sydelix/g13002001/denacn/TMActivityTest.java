/*
 * Opens TMActivity through GoUnicomWeb and checks the page it loads and its X button. X finishes
 * the activity. A second call with an empty URL must load the default page.
 */
package com.sydelix.g13002001.denacn;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GoUnicomWeb opens the carrier's traffic page, on the given URL or, with none, the default. */
@RunWith(RobolectricTestRunner.class)
public class TMActivityTest {
    @Test
    public void goUnicomWebOpensThePageAndXClosesIt() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.exec("AppActivity.GoUnicomWeb http://localhost:18080/page");
        driver.exec("show");
        assertTrue(driver.out.toString().contains("activity com.sydelix.g13002001.denacn.TMActivity\n"
                + "  web http://localhost:18080/page\n  button [X]\n"));
        driver.exec("click X");
        assertTrue(driver.out.toString().contains("finish com.sydelix.g13002001.denacn.TMActivity\n"));
        // An empty argument makes the page use its default URL, which the test reads from
        // tm.defaultUrl or else the localhost address.
        driver.exec("AppActivity.GoUnicomWeb \"\"");
        driver.exec("show");
        assertTrue(driver.out.toString().contains("  web " + System.getProperty("tm.defaultUrl", "http://localhost:18080/tm/order") + "\n"));
    }
}
